/*
 * Gives subclass activities a title bar with a back control on the left, a title in the middle and
 * an optional text or image menu on the right. Each setter first looks up rl_titlebar in the
 * current layout. If that view is absent it does nothing, or returns null, so these calls only
 * take effect after the content view holds the bar. Views are looked up again on every call, and
 * the fields keep only the latest lookup. A subclass shows or hides each part and supplies the
 * click listeners.
 */
package com.torsavik.gamedown.utils.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavik.gamedown.R;

/**
 * 标题思想 左 中 右
 * 
 */
public class TitleBarActivity extends BaseActivity {

	//标题栏背景
	private RelativeLayout rl_titlebar;
	// 返回
	private RelativeLayout rl_title_back ;
	// 返回 图标
	private ImageView img_title_back;
	// 中间
	private TextView tv_title_name;
	// 右边 文字
	private TextView tv_title_menu_text;
	private RelativeLayout rl_title_menu_text;
	// 右边 图标
	private ImageView img_title_menu;
	private RelativeLayout rl_title_menu;

	/**
	 * 是否显示 标题栏
	 * 
	 * @param show
	 * @param color
	 */
	protected void setTitleBarShow(boolean show, int color) {
		// The color argument goes to setBackgroundResource, so it must be a resource id, not a
		// packed ARGB value.
		rl_titlebar = findViewById(R.id.rl_titlebar);
		if (rl_titlebar == null) {
			return;
		}
		if (show) {
			rl_titlebar.setVisibility(View.VISIBLE);
			rl_titlebar.setBackgroundResource(color);
		} else {
			rl_titlebar.setVisibility(View.GONE);
		}
	}

	protected RelativeLayout setTitleBarBack(boolean show) {
		rl_titlebar = findViewById(R.id.rl_titlebar);
		if (rl_titlebar == null) {
			return null;
		}
		
		// getReturnRel repeats the title bar lookup, so here it returns whatever findViewById
		// gives for rl_title_back, null if the layout lacks it.
		rl_title_back = getReturnRel();
		if (show) {
			rl_title_back.setVisibility(View.VISIBLE);

			rl_title_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The activity is closed first and then the keyboard is hidden, using the
					// clicked view's window token.
					closeActivity();
					hideSystemKeyBoard(mContext, v);
				}
			});
		} else {
			rl_title_back.setVisibility(View.GONE);
		} 
		return rl_title_back;
	}

	/**
	 * 关闭系统的键盘
	 * 
	 * @param mcontext
	 */
	public static void hideSystemKeyBoard(Context mcontext, View v) {

		// Any exception from the lookup or the hide call is swallowed, so hiding the keyboard is
		// best effort and never throws.
		try {
			InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取返回控件
	 * 
	 * @return
	 */
	protected RelativeLayout getReturnRel() {
		rl_titlebar = findViewById(R.id.rl_titlebar);
		if (rl_titlebar == null) {
			return null;
		}
		// A null result means either no title bar or no back view in the layout.
		return (RelativeLayout) findViewById(R.id.rl_title_back);
	}

	protected void setTitleBarText(String title) {
		rl_titlebar = findViewById(R.id.rl_titlebar);
		if (rl_titlebar == null) {
			return;
		}
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		// Visibility is forced on each call, so setting a title also shows the title view.
		tv_title_name.setVisibility(View.VISIBLE);
		tv_title_name.setText(title);
	}

	protected void setTitleBarImg(int resid, boolean show, View.OnClickListener listener) {
		rl_titlebar = findViewById(R.id.rl_titlebar);
		if (rl_titlebar == null) {
			return;
		}
		if (show) {
			// Showing makes the image and its container rl_title_menu visible, while hiding hides
			// only the container.
			rl_title_menu = (RelativeLayout) findViewById(R.id.rl_title_menu);
			rl_title_menu.setVisibility(View.VISIBLE);
			img_title_menu = (ImageView) findViewById(R.id.img_title_menu);
			img_title_menu.setVisibility(View.VISIBLE);
			img_title_menu.setImageResource(resid);
			// The listener goes on the image view itself, not on its rl_title_menu container.
			img_title_menu.setOnClickListener(listener);
		} else {
			rl_title_menu = (RelativeLayout) findViewById(R.id.rl_title_menu);
			rl_title_menu.setVisibility(View.GONE);
		}
	}

	protected void setTitleBarTextRight(String text, boolean show, View.OnClickListener listener) {
		rl_titlebar = findViewById(R.id.rl_titlebar);
		if (rl_titlebar == null) {
			return;
		}
		if (show) {
			// The same for the text and its container rl_title_menu_text.
			rl_title_menu_text = (RelativeLayout) findViewById(R.id.rl_title_menu_text);
			rl_title_menu_text.setVisibility(View.VISIBLE);
			tv_title_menu_text = (TextView) findViewById(R.id.tv_title_menu_text);
			tv_title_menu_text.setVisibility(View.VISIBLE);
			tv_title_menu_text.setText(text);
			// As with the image, the click listener is attached to the text view rather than its
			// container.
			tv_title_menu_text.setOnClickListener(listener);
		} else {
			rl_title_menu_text = (RelativeLayout) findViewById(R.id.rl_title_menu_text);
			rl_title_menu_text.setVisibility(View.GONE);
		}
	}
}
