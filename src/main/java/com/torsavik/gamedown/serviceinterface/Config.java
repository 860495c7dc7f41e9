/*
 * Builds request URLs for the server API and fetches each response as text. Every method appends a
 * fixed path and its arguments to URL_ALL, logs the URL, sends it through
 * HttpUtil.executeSimplePostTxtRequest and returns whatever that call yields, or an empty string
 * when an exception is thrown first. post_commend is the only method that also sends a JSON body.
 * The date formats and the wifi flag are static values shared with other code.
 */
package com.torsavik.gamedown.serviceinterface;

import android.util.Log;

import com.torsavik.gamedown.utils.netUtils.HttpUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class Config {
	// 用户连接，是否使用https连接，使用https连接为true

	/**
	 * 是否在wifi状态下
	 */
	public static boolean is_wifi = false;
	private static final boolean user_https = false;

	 /**
	  * Base prefix for every request; it ends with a slash, so the methods append relative paths
	  * such as app/rank/ directly.
	  */
	 public static String URL_ALL = "http://203.0.113.1/am/api/1/";
	 public static String URL_ALL_IMAGE = "http://203.0.113.1/am/api/1/image/";

/**
 * SimpleDateFormat keeps mutable parse and format state, so two threads must not use one of these
 * shared instances at the same time.
 */
public static final SimpleDateFormat sdf_yy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
public static final SimpleDateFormat sdf_yy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Uses English weekday and month names with a time zone and year at the end; Locale.ENGLISH
	 * keeps those names parsing the same on a device set to any language.
	 */
	public static final SimpleDateFormat sdf_GMT = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy", Locale.ENGLISH);

	/**
	 * 排行榜接口，获取排行榜信息列表，根据 type：app 类型，page：页码
	 * @Path("/rank/{type}/{page}")
	 */
	public static String post_rank(int type,int page) {
		String msg = "";
		try {
			// With type 2 and page 3 the path becomes app/rank/2/3 under URL_ALL.
			String url = URL_ALL + "app/rank/"
					+ type + "/" + page;
			Log.d("JetTest", "post_rank+URL_ALL "+url );
			// Any exception leaves msg as the empty string, so callers see an empty result instead
			// of an exception and must check for it.
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_rank" + msg);
		return msg;
	}

	/**搜索信息
	 * 获取搜索信息列表，根据 page：页码，key：搜索字符
	 * @Path("/search/{type}/{page}")
	 */
	public static String post_search(int page,String key) {
		String msg = "";
		try {
			// The type segment is fixed at 0, and the key is form-encoded as UTF-8 so spaces and
			// non-ASCII text survive in the query; a key of "a b" becomes key=a+b.
			String url = URL_ALL + "app/search/0/"
					+ page+"?key="+URLEncoder.encode(key, "UTF-8");
			Log.d("JetTest", "post_rank+URL_ALL "+url );
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_rank" + msg);
		return msg;
	}
	/**
	 * 推荐游戏 标题
	 * TYPE：4，PAGE 1
	 */
	public static String post_recommend_title() {
		String msg = "";
		try {
			// Type 4 and page 1 are fixed, so this builds the same URL as post_recommend_grid(4,
			// 1).
			String url = URL_ALL + "app/mark/4/1";
			Log.d("JetTest", "post_recommend_title+URL_ALL "+url );
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_recommend_title" + msg);
		return msg;
	}

	/**推荐游戏
	 * @Path("/mark/{type}/{page}")
	 */
	public static String post_recommend_grid(int type,int page) {
		String msg = "";
		try {
			String url = URL_ALL + "app/mark/"
					+ type + "/" + page;
			Log.d("JetTest", "post_rank+URL_ALL "+url );
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_rank" + msg);
		return msg;
	}
	
	/**获得评论
	 * 根据 appId 获取对应的评论列表，page：页码
	 * @Path("/{appId}/{page}")
	 */
	public static String get_commend(String appId,int page) {
		String msg = "";
		try {
			// Comments live under comment/ rather than app/; appId 15 with page 1 gives
			// comment/15/1.
			String url = URL_ALL + "comment/"
					+ appId + "/" + page;
			Log.d("JetTest", "post_rank+URL_ALL "+url );
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_rank" + msg);
		return msg;
	}
	
	/**发布评论
	 * 提交 user：用户名，appId：app 的 uid，content：评论内容
	 * @Path("/save")
	 */
	public static String post_commend(String appID,String user,String content) {
		String msg = "";
		try {
			String url = URL_ALL + "comment/save";
			Log.d("JetTest", "post_rank+URL_ALL "+url );
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("user", user);
			// Long.valueOf throws NumberFormatException for a non-numeric appID; the catch below
			// then returns an empty string and no request is sent.
			jsonBody.put("appId", Long.valueOf(appID));
			jsonBody.put("content", content);
			// The two-argument overload sends the JSON text as the request body, while the other
			// methods pass only the URL.
			msg = HttpUtil.executeSimplePostTxtRequest(url, jsonBody.toString());


		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_rank" + msg);
		return msg;
	}
	/**关于
	 * 联系信息,server 返回关于的信息
	 * 
	 * @return
	 */
	public static String get_about() {
		String msg = "";
		try {
			String url = URL_ALL + "contact/info";
			Log.d("JetTest", "post_rank+URL_ALL "+url );
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_rank" + msg);
		return msg;
	}
	/**推荐游戏标题下面的第一层图
	 * @Path("/all")
	 */
	public static String get_recommend_banner(){
		String msg = "";
		try {
			// The image list sits under app/image/all and takes no paging arguments.
			String url = URL_ALL + "app/image/all";
			Log.d("JetTest", "post_recommend_title+URL_ALL "+url );
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_recommend_title" + msg);
		return msg;
		
	}
	/**获取礼包
	 * 获取礼包对象列表，根据 appID：app 的 uid
	 * @Path("/bag/{gameUid}/{giftBagId}") 
	 */
	public static String get_game_gift(String appID,String giftBagId){
		String msg = "";
		try {
			// Both identifiers go into the path as given, without URL encoding, so they must not
			// contain slashes or query characters.
			String url = URL_ALL + "gift/bag/"
					+ appID + "/" + giftBagId;
			Log.d("JetTest", "post_recommend_title+URL_ALL "+url );
			msg = HttpUtil.executeSimplePostTxtRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("JetTest", "post_recommend_title" + msg);
		return msg;
	}
}
