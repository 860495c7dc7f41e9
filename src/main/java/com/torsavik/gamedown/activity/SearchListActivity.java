/*
 * Searches games by the text typed into edt_search and shows the matches as a paged list. Nothing
 * loads on opening: the search button, pull-down refresh or pull-up load-more starts a request,
 * and doAsBgTask sends the page and the box's current text through Config.post_search.
 * doAfterBgTask parses the reply with the same parser as the ranking list, appends rows to
 * gameModels and rebuilds the adapter; a tapped row opens GameContentActivity with that game's
 * fields. page resets to 1 on a new search or refresh, rises before load-more and drops back after
 * a failed load.
 */
package com.torsavik.gamedown.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class SearchListActivity extends TitleBarActivity implements AsyncTaskImp,
		XListView.IXListViewListener {

	GameDownListAdapter gameDownListAdapter;

	private Handler mHandler;
	/**
	 * Page sent with each search; the first page is 1.
	 */
	private int page = 1;
	private int ifLoadMore = 0;
	private String resultStr;
	
	private EditText edt_search;
	private XListView xlv_search_list;
	private String gameTypeStr;
	private int gameType;
	
	private ImageView img_search_back;
	private RelativeLayout rl_search_menu;

	/**
	 * All rows of the current search so far; a new search or a refresh empties it before fetching.
	 */
	public List<GameModel> gameModels = new ArrayList<GameModel>();

	private Context mContext;

	/**
	 * The string handed to AsyncTaskBg is not read here; doAsBgTask always runs the search.
	 */
	private void GET_SEARCH_LIST() {
		new AsyncTaskBg(this, mContext, "", true, false)
				.execute(new String[] { "get_ranking_list" });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		mContext = this;
		mHandler = new Handler();

		// getViews must run before initViews, which sets listeners on the views it found.
		getData();
		getViews();
		initViews();
	}

	private void getData() {
	}

	private void getViews() {
		img_search_back = (ImageView)findViewById(R.id.img_search_back);
		edt_search = (EditText)findViewById(R.id.edt_search);
		rl_search_menu = (RelativeLayout)findViewById(R.id.rl_search_menu);
		xlv_search_list = (XListView)findViewById(R.id.xlv_search_list);
	}

	private void initViews() {
		
		rl_search_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty box only shows a prompt and sends nothing; otherwise old rows are
				// cleared and the search starts over at page 1.
				if(TextUtils.isEmpty(edt_search.getText().toString())){
					UIUtil.alert(mContext, "提示", "请输入搜索内容", "确定", false);
				}else{
					clearData();
					page = 1;
					GET_SEARCH_LIST();
				}
			}
		});
		
		img_search_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the screen also drops any pending refresh or load-more through
				// onDestroy.
				finish();
			}
		});

		// 设置下拉上拉
		xlv_search_list.setPullLoadEnable(true);
		xlv_search_list.setXListViewListener(this);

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
		// The text is read as each request is built, so a load-more sends whatever is in the box
		// at that moment.
		resultStr = Config.post_search( page, edt_search.getText().toString());
		return resultStr;
	}

	@Override
	public void doAfterBgTask(Object result) {
		onLoad();

		GameModel gameModel = ServiceInterface.GET_GAME_RANK(mContext,
				resultStr);

		if (gameModel.getStatus() == 1) {

			// Ten or more hits keep the load-more footer; fewer, such as 4, count as the last page
			// and hide it.
			if (gameModel.getUids().size() >= 10) {
				xlv_search_list.showFooter();
			} else {
				xlv_search_list.goneFooter();
			}
			
			//如果无列表，则提示无数据
			if(gameModel.getUids().size() == 0){
				UIUtil.alert(mContext, "提示", "当前无数据", "确定", false);
			}

			// Each index i builds one row from every parallel list. With zero hits nothing is
			// added, yet the adapter is still rebuilt, so a new search shows an empty list behind
			// the prompt and a load-more keeps the earlier rows.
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
			xlv_search_list.setAdapter(gameDownListAdapter);
			// Scrolls to the first row of the newest page: page 2 gives (2 - 1) * 10 + 1 = 11.
			xlv_search_list.setSelection((page - 1) * 10 + 1);
			gameDownListAdapter.notifyDataSetChanged();

			xlv_search_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Positions run one ahead of gameModels, so position 1 is
							// gameModels.get(0).
							int index = position - 1;	

							Bundle bundle = new Bundle();
							bundle.putString("Game_Name",
									gameModels.get(index).getName());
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

		}else{
			// A page that failed is not counted, so the next load-more asks for it again.
			if (page > 1) {
				page--;
			}
			UIUtil.alert(mContext, "提示", "当前无数据，请检查您的网络连接", "确定", false);
		}

	}
	
	//清除数据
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
		xlv_search_list.stopRefresh();
		xlv_search_list.stopLoadMore();
		xlv_search_list.setRefreshTime("刚刚");
	}

	// 下拉刷新的接口设置
	public void onRefresh() {

		// Unlike the search button, refresh does not check for empty text; it clears the rows and
		// asks for page 1 of whatever the box holds.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				clearData();
				page = 1;
				GET_SEARCH_LIST();

			}
		}, 0);

	}

	// 上拉加载的接口设置
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Raised before the request because doAsBgTask reads page; the one-second delay
				// holds the load back, and a failed load lowers page again.
				page++;
				ifLoadMore = 1;
				GET_SEARCH_LIST();
			}
		}, 1000);
	}

}
