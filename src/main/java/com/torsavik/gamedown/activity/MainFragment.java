/*
 * Runs the main screen: four tab labels choose which of four fragments is visible in R.id.content,
 * and the title menu opens SearchListActivity. Each fragment is created and added the first time
 * its tab is chosen and afterwards only hidden or shown, so its state survives tab switches. At
 * creation the display's pixel width and height are saved through SharedPre, and the first tab is
 * selected.
 */
package com.torsavik.gamedown.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.activity.about.AboutFragment;
import com.torsavik.gamedown.activity.assort.AssortFragment;
import com.torsavik.gamedown.activity.ranking.RankingFragment;
import com.torsavik.gamedown.activity.recommend.RecommendFragment;
import com.torsavik.gamedown.utils.base.SharedPre;

public class MainFragment extends Activity implements View.OnClickListener {

	private Context mContext;
	// 四个Tab的布局文件
	public View recommend_layout;
	public View ranking_layout;
	public View assort_layout;
	public View about_layout;

	private TextView tv_main_recommend;
	private TextView tv_main_ranking;
	private TextView tv_main_assort;
	private TextView tv_main_about;
	private RelativeLayout rl_main_title_menu;

	// 用于管理fragment
	private FragmentManager fragmentManager;

	// 四个fragment
	private RecommendFragment recommendFragment;
	private RankingFragment rankingFragment;
	private AssortFragment assortFragment;
	private AboutFragment aboutFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mContext = this;

		// 获取屏幕宽度大小
		saveDisplayMetrics();

		initViews();
		// fragmentManager must be set before setTabSelection, which begins a transaction on it.
		fragmentManager = getFragmentManager();

		// 第一次启动时选中第0个tab
		setTabSelection(0);
	}

	/**
	 * Fragments that the system restores after a rotation or a restart attach here during
	 * super.onCreate, so setTabSelection hides and shows them instead of adding second copies.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof RecommendFragment) {
			recommendFragment = (RecommendFragment) fragment;
		} else if (fragment instanceof RankingFragment) {
			rankingFragment = (RankingFragment) fragment;
		} else if (fragment instanceof AssortFragment) {
			assortFragment = (AssortFragment) fragment;
		} else if (fragment instanceof AboutFragment) {
			aboutFragment = (AboutFragment) fragment;
		}
	}

	/**
	 * Reads the display size in pixels and stores each side as a decimal string, so a width of
	 * 1080 is saved as "1080".
	 */
	private void saveDisplayMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;

		// 分别保存对应的宽度和高度
		SharedPre.saveDisplaymetrics_w(mContext,
				SharedPre.ShareKey.displayMetrics_w, w_screen + "");
		SharedPre.saveDisplaymetrics_h(mContext,
				SharedPre.ShareKey.displayMetrics_h, h_screen + "");

	}

	private void initViews() {

		recommend_layout = findViewById(R.id.recommend_layout);
		ranking_layout = findViewById(R.id.ranking_layout);
		assort_layout = findViewById(R.id.assort_layout);
		about_layout = findViewById(R.id.about_layout);
		tv_main_recommend = (TextView) findViewById(R.id.tv_main_recommend);
		tv_main_ranking = (TextView) findViewById(R.id.tv_main_ranking);
		tv_main_assort = (TextView) findViewById(R.id.tv_main_assort);
		tv_main_about = (TextView) findViewById(R.id.tv_main_about);

		rl_main_title_menu = (RelativeLayout) findViewById(R.id.rl_main_title_menu);

		recommend_layout.setOnClickListener(this);
		ranking_layout.setOnClickListener(this);
		assort_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);

		// The title-bar menu opens search as a separate activity on top of this one.
		rl_main_title_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainFragment.this,SearchListActivity.class);
				startActivity(intent);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend_layout:
			// 当点击了推荐的tab时，选中第1个tab
			setTabSelection(0);
			break;
		case R.id.ranking_layout:
			// 当点击了排行tab时，选中第2个tab
			setTabSelection(1);
			break;
		case R.id.assort_layout:
			// 当点击了分类tab时，选中第3个tab
			setTabSelection(2);
			break;
		case R.id.about_layout:
			// 当点击了关于tab时，选中第4个tab
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches to tab 0 to 3 in one transaction: all labels turn grey and every existing fragment
	 * is hidden, then the chosen label turns white and its fragment is shown or, the first time,
	 * created and added. Any other index leaves every label grey and every fragment hidden.
	 */
	private void setTabSelection(int index) {

		// 每次选中之前先清楚上一次的选中状态
		clearSelection();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Every fragment is hidden first, the chosen one included; the later show in the same
		// transaction makes that one visible again, leaving at most one visible.
		hideFragments(transaction);

		switch (index) {
		// 点击推荐，文字变为白色并显示对应fragment，下同
		case 0:
			tv_main_recommend.setTextColor(Color.WHITE);
			// Null means this tab was neither opened before nor restored through onAttachFragment,
			// so a new fragment is added; otherwise the kept one is shown.
			if (recommendFragment == null) {
				recommendFragment = new RecommendFragment();
				transaction.add(R.id.content, recommendFragment);
			} else {
				transaction.show(recommendFragment);
			}
			break;

		case 1:
			tv_main_ranking.setTextColor(Color.WHITE);
			if (rankingFragment == null) {
				rankingFragment = new RankingFragment();
				transaction.add(R.id.content, rankingFragment);
			} else {
				transaction.show(rankingFragment);
			}

			break;
		case 2:
			tv_main_assort.setTextColor(Color.WHITE);
			if (assortFragment == null) {
				assortFragment = new AssortFragment();
				transaction.add(R.id.content, assortFragment);
			} else {
				transaction.show(assortFragment);
			}
			break;

		case 3:
			tv_main_about.setTextColor(Color.WHITE);
			if (aboutFragment == null) {
				aboutFragment = new AboutFragment();
				transaction.add(R.id.content, aboutFragment);
			} else {
				transaction.show(aboutFragment);
			}
			break;
		default:
			break;
		}
		// commit schedules the transaction on the main thread rather than applying it at once.
		transaction.commit();
	}

	// 字体恢复为原色
	private void clearSelection() {

		// Unselected labels share this grey, and all four are reset on every switch before the
		// chosen one turns white.
		tv_main_recommend.setTextColor(Color.parseColor("#82858b"));
		tv_main_ranking.setTextColor(Color.parseColor("#82858b"));
		tv_main_assort.setTextColor(Color.parseColor("#82858b"));
		tv_main_about.setTextColor(Color.parseColor("#82858b"));
	}

	// 在fragment 切换时隐藏主界面的fragment
	private void hideFragments(FragmentTransaction transaction) {
		// Tabs never opened have no fragment yet, so the null checks skip them.
		if (recommendFragment != null) {
			transaction.hide(recommendFragment);
		}
		if (rankingFragment != null) {
			transaction.hide(rankingFragment);
		}
		if (assortFragment != null) {
			transaction.hide(assortFragment);
		}
		if (aboutFragment != null) {
			transaction.hide(aboutFragment);
		}
	}
}
