/*
 * Shows one ranking or recommendation category as a paged game list. onCreate reads the GAME_TYPE
 * extra, turns it into a title and a gameType number, then starts the first request. doAsBgTask
 * picks the rank or recommend endpoint from the extra's first two characters and stores the reply
 * in resultStr. doAfterBgTask parses that reply and appends the rows to gameModels. Pull-down
 * refresh clears the rows and resets page to 1, and pull-up load-more raises page, so each request
 * reads the page it should fetch; a tapped row opens GameContentActivity with that game's fields.
 */
package com.torsavik.gamedown.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.adapter.GameDownListAdapter;
import com.torsavik.gamedown.model.GameModel;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.serviceinterface.ServiceInterface;
import com.torsavik.gamedown.utils.base.TitleBarActivity;
import com.torsavik.gamedown.utils.base.UIUtil;
import com.torsavik.gamedown.utils.request.AsyncTaskBg;
import com.torsavik.gamedown.utils.request.AsyncTaskImp;
import com.torsavik.gamedown.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends TitleBarActivity implements
		AsyncTaskImp, XListView.IXListViewListener {

	/**
	 * Rebuilt around the whole gameModels list after every successful load; it stays null until
	 * the first one, which is why clearData checks it.
	 */
	GameDownListAdapter gameDownListAdapter;

	private Handler mHandler;
	/**
	 * Page number sent with each request, starting at 1; load-more raises it before requesting,
	 * and a failed load lowers it again.
	 */
	private int page = 1;
	private int ifLoadMore = 0;
	private String resultStr;
	private XListView xlv_gameDown_list;
	private String gameTypeStr;
	private int gameType;

	/**
	 * Every row loaded so far, in order; load-more appends to it and only clearData empties it.
	 */
	public List<GameModel> gameModels = new ArrayList<GameModel>();

	private Context mContext;

	/**
	 * The string handed to AsyncTaskBg is not read by doAsBgTask, which chooses the endpoint
	 * itself from gameTypeStr.
	 */
	private void GET_RANKING_LIST() {
		new AsyncTaskBg(this, mContext, "", true, false)
				.execute("get_ranking_list");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_list);
		mContext = this;
		mHandler = new Handler();

		// getData must run before initViews, whose switch reads gameTypeStr, and getViews before
		// initViews, which wires up the list.
		getData();
		getViews();
		initViews();
		// The list is still empty here, so this only resets state before page 1 is fetched.
		clearData();
		GET_RANKING_LIST();

	}

	private void getData() {
		gameTypeStr = getIntent().getStringExtra("GAME_TYPE");
	}

	private void getViews() {
		xlv_gameDown_list = (XListView) findViewById(R.id.xlv_gameDown_list);
	}

	private void initViews() {
		setTitleBarShow(true, R.color.lucao);
		setTitleBarBack(true);

		// 判断是排行还是推荐，在排行中返回的意思为游戏类型
		switch (gameTypeStr) {
		// Ranking keys set gameType 1 to 6 and recommendation keys reuse 1 to 3; only the prefix
		// tells them apart later, so 排行2 and 推荐2 both send 2, but to different endpoints.
		case "排行1":
			setTitleBarText("动作冒险");
			gameType = 1;// 动作冒险游戏
			break;
		case "排行2":
			setTitleBarText("动作卡牌");
			gameType = 2;// 动作卡牌游戏
			break;
		case "排行3":
			setTitleBarText("角色扮演");
			gameType = 3;// 角色扮演游戏
			break;
		case "排行4":
			setTitleBarText("塔防策略");
			gameType = 4;// 塔防策略游戏
			break;
		case "排行5":
			setTitleBarText("网络游戏");
			gameType = 5;// 网络游戏
			break;
		case "排行6":
			setTitleBarText("休闲娱乐");
			gameType = 6;// 休闲娱乐
			break;
		case "推荐1":
			setTitleBarText("新品首发");
			gameType = 1;
			break;
		case "推荐2":
			setTitleBarText("精品推荐");
			gameType = 2;
			break;
		case "推荐3":
			setTitleBarText("应用推荐");
			gameType = 3;
			break;
		// An unknown key leaves gameType at 0 and the title unset; a missing GAME_TYPE extra makes
		// the switch itself throw NullPointerException, as switching on a null String does.
		default:
			break;
		}

		// 设置下拉上拉
		xlv_gameDown_list.setPullLoadEnable(true);
		xlv_gameDown_list.setXListViewListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A refresh or load-more still waiting to run is dropped with the screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void doBeforeBgTask() {

	}

	@Override
	public Object doAsBgTask(String... param) {
		// 判断
		Log.d("TAG", gameTypeStr.substring(0, 2));
		// Only the first two characters count: 排行3 sends post_rank(3, page). A key shorter than
		// two characters makes substring throw, and a key with neither prefix leaves resultStr as
		// the previous reply, or null before any.
		if (gameTypeStr.substring(0, 2).equals("排行")) {
			resultStr = Config.post_rank(gameType, page);
		} else if (gameTypeStr.substring(0, 2).equals("推荐")) {
			resultStr = Config.post_recommend_grid(gameType, page);
		}

		return resultStr;
	}

	@Override
	public void doAfterBgTask(Object result) {
		// Spinners stop first, so both the success and the failure branch leave the list idle.
		onLoad();

		// Parses the resultStr field set in doAsBgTask, not the result argument; the reply comes
		// back as parallel lists with one entry per game.
		GameModel gameModel = ServiceInterface.GET_GAME_RANK(mContext,
				resultStr);

		if (gameModel.getStatus() == 1) {

			// A batch of ten or more keeps the load-more footer; a short batch, say 7 rows, is
			// treated as the last page and hides it.
			if (gameModel.getUids().size() >= 10) {
				xlv_gameDown_list.showFooter();
			} else {
				xlv_gameDown_list.goneFooter();
			}

			// Index i is read from every parallel list to build one row, so each list must be at
			// least as long as getUids.
			for (int i = 0; i < gameModel.getUids().size(); i++) {
				GameModel gameModel_new = new GameModel();

				gameModel_new.setUid(gameModel.getUids().get(i));
				gameModel_new.setName(gameModel.getNames().get(i));
				gameModel_new.setUrl(gameModel.getUrls().get(i));
				gameModel_new.setIcon(gameModel.getIcons().get(i));
				gameModel_new.setSize(gameModel.getSizes().get(i));
				gameModel_new.setContent(gameModel.getContents().get(i));
				gameModel_new.setDownloadNo(gameModel.getDownloadNos().get(i));
				gameModel_new.setType(gameModel.getTypes().get(i));
				gameModel_new.setBanner(gameModel.getBanners().get(i));
				gameModel_new.setIntro(gameModel.getIntros().get(i));
				gameModel_new.setImage(gameModel.getImages().get(i));
				gameModel_new.setGift(gameModel.getGifts().get(i));
				gameModels.add(gameModel_new);

			}

			gameDownListAdapter = new GameDownListAdapter(gameModels, mContext);
			xlv_gameDown_list.setAdapter(gameDownListAdapter);
			// Jumps to the first row of the page just loaded: for page 3, (3 - 1) * 10 + 1 = 21.
			xlv_gameDown_list.setSelection((page - 1) * 10 + 1);
			gameDownListAdapter.notifyDataSetChanged();

			// Set again on every load; the listener reads gameModels at tap time, so it sees the
			// current rows.
			xlv_gameDown_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Positions run one ahead of gameModels, so a tap at position 1 opens
							// gameModels.get(0).
							int index = position - 1;

							Bundle bundle = new Bundle();
							bundle.putString("Game_Name",
									gameModels.get(index).getName());
							// Type and UID are joined to "" so every value placed in the Bundle is
							// a String.
							bundle.putString("Game_Type", ""
									+ gameModels.get(index).getType());
							bundle.putString("Game_Size",
									gameModels.get(index).getSize());
							bundle.putString("Game_Icon",
									gameModels.get(index).getIcon());
							bundle.putString("Game_Intro",
									gameModels.get(index).getIntro());
							bundle.putString("Game_Content",
									gameModels.get(index).getContent());
							bundle.putString("Game_Banner", gameModels.get(
									index).getBanner());
							bundle.putString("Game_Image",
									gameModels.get(index).getImage());
							bundle.putString("Game_UID", ""
									+ gameModels.get(index).getUid());
							bundle.putString("Game_Gift",
									gameModels.get(index).getGift());
							bundle.putString("Game_URL",
									gameModels.get(index).getUrl());
							openActivity(GameContentActivity.class, bundle,
									false);
						}

					});

		} else {
			// A page that failed is not counted, so the next load-more asks for it again.
			if (page > 1) {
				page--;
			}
			UIUtil.alert(mContext, "提示", "当前无数据，请检查您的网络连接", "确定", false);
		}

	}

	// 清除数据
	private void clearData() {
		try {
			gameModels.clear();
			// The list on screen is told at once, so it never lays out rows that are gone.
			if (gameDownListAdapter != null) {
				gameDownListAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * 停止刷新和加载
	 */
	private void onLoad() {
		xlv_gameDown_list.stopRefresh();
		xlv_gameDown_list.stopLoadMore();
		xlv_gameDown_list.setRefreshTime("刚刚");
	}

	// 下拉刷新的接口设置
	public void onRefresh() {

		// Posted with no delay, so the clear and refetch run on a later turn of the main loop
		// rather than inside the list's callback; page goes back to 1 before the request reads it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				clearData();
				page = 1;
				GET_RANKING_LIST();

			}
		}, 0);

	}

	// 上拉加载的接口设置
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Raised before the request because doAsBgTask reads page; the one-second delay
				// holds the load back, and onDestroy drops it if the screen closes first.
				page++;
				ifLoadMore = 1;
				GET_RANKING_LIST();
			}
		}, 1000);
	}

}
