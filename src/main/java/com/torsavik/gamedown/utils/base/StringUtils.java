package com.torsavik.gamedown.utils.base;

import android.annotation.SuppressLint;

import com.torsavik.gamedown.serviceinterface.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	@SuppressLint("SimpleDateFormat") 
	public static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@SuppressLint("SimpleDateFormat") 
	public static SimpleDateFormat SDF2 = new SimpleDateFormat("yyyyMMddHHmm");




	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Whitespace-only input counts as empty.
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * Checks if is empty or like one of the segs.
	 * 
	 * @param str
	 *            the str
	 * @param segs
	 *            the segs
	 * @return true, if is empty or like one of the segs
	 */
	public static boolean isEmptyOrLikeSegs(String str, String... segs) {
		if (str == null || str.trim().length() == 0) {
			return true;
		}
		// Matches the whole untrimmed string, ignoring case: " abc" does not match "abc".
		for (String seg : segs) {
			if (str.equalsIgnoreCase(seg))
				return true;
		}
		return false;
	}

	/**
	 * Checks if is empty.
	 * 
	 * @param str
	 *            the str
	 * @return true, if is empty
	 */
	public static boolean isEmptyOrLikeSegs(String str) {
		if (str == null || str.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 将字符串的首字母转为大写
	 * 
	 * @param str
	 *            要转换的字符串
	 * @return 转换后的字符串
	 */
	public static String capitalize(String str) {
		// Requires a non-empty, non-null str; "" throws StringIndexOutOfBoundsException.
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}

	/**
	 * 将小数转换为百分数值 如：floatToPercent(0.65834) -> 65.834
	 * 
	 * @param f
	 *            需要转换的小数
	 * @return 百分数值
	 */
	public static float floatToPercent(float f) {
		// Float arithmetic: 0.65834f * 100 may print with extra trailing digits, not exactly
		// 65.834.
		float per = f * 100;
		return per;
	}

	/**
	 * 判断字符串是否全部由数字组成
	 * 
	 * @param str
	 *            要验证的字符串
	 * @return true表示是数字
	 */
	public static boolean isNumeric(String str) {
		// Scans from the end. An empty string returns true. Character.isDigit also accepts
		// non-ASCII Unicode digits.
		int i = str.length();
		do {
			if (--i < 0) {
				return true;
			}
		} while (Character.isDigit(str.charAt(i)));
		return false;
	}

	/**
	 * 判断字符串是否全部由0-9组成
	 * 
	 * @param str
	 *            要验证的字符串
	 * @return true表示是数字
	 */
	public static boolean isNumericFast(String str) {
		int i = str.length();
		do {
			if (--i < 0) {
				return true;
			}
			int chr = str.charAt(i);
			// 48..57 are ASCII '0'..'9', so only those pass. An empty string returns true.
			if (chr < 48 || chr > 57) {
				return false;
			}
		} while (true);
	}

	/**
	 * 判断字符串是否是数字
	 * 
	 * @param content
	 *            要验证的字符串
	 * @return true表示是数字
	 */

	public static boolean isNumericPattern(String content) {

		// "*" allows zero characters, so "" matches. The pattern is recompiled on each call.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(content);
		return isNum.matches();

	}

	 

	/**
	 * 判断是否有空格
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkSpace(String str) {
		boolean flag = false;
		if (str.contains(" ")) {
			flag = true;
		}
		return flag;
	}

	 

 


	public static String dataFormatNew(Long dateStr, String dataFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dataFormat);
		// dateStr is epoch milliseconds; null fails when unboxed.
		Date date = new Date(dateStr);
		String strTime = formatter.format(date);
		return strTime;

	}

	public static String dataFormat(String dataFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dataFormat);
		Date curDate = new Date(System.currentTimeMillis());
		String strTime = formatter.format(curDate);
		return strTime;

	}

	public static String changeData(String dateStr) {
		// dateStr must be decimal epoch milliseconds, or parseLong throws NumberFormatException.
		Date d = new Date(Long.parseLong(dateStr));
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}
	
	
	public static String changeGMT(String createDate ){
		Date d = null;
		try {
			d = Config.sdf_GMT.parse(createDate);
		} catch (ParseException e) {
			// A date that is not in the GMT form is logged and returned as it came.
			e.printStackTrace();
			return createDate;
		}
		return Config.sdf_yy_MM_dd_HH_mm_ss.format(d);
	}
	

	

	 
	/**
	 * 图片的。返回URL 最后的名字,或者 为类型的名称
	 * 
	 * @param ObjectKey
	 * @return
	 */
	public static String getObjectKeyName(String ObjectKey) {
		String keyName = ObjectKey;
		if (keyName.length() != 0) {
			// The last character is ignored when searching for '/', so a trailing slash is kept:
			// "a/b/c/" gives "c/", "a/b.png" gives "b.png", and no slash returns the whole string.
			int i = keyName.substring(0, keyName.length() - 1).lastIndexOf('/');
			if (i != -1) {
				keyName = keyName.substring(i + 1);
			}
		}
		return keyName;
	}
}
