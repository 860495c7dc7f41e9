/*
 * Shows a paged ranking list in an XListView that supports pull to refresh and load more. page
 * holds the page to fetch, and each request runs Config.post_rank(0, page) in the background.
 * doAfterBgTask turns the parallel per-field lists of the parsed GameModel into one GameModel per
 * row and appends them to gameModels, which grows across pages. onRefresh clears the rows and
 * resets page to 1, onLoadMore advances page after a one second delay, and a failed page is
 * stepped back so it is asked for again. Tapping a row copies that game's fields into a Bundle and
 * opens GameContentActivity.
 */
package com.torsavik.gamedown.activity.ranking;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.activity.GameContentActivity;
import com.torsavik.gamedown.adapter.GameDownListAdapter;
import com.torsavik.gamedown.model.GameModel;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.serviceinterface.ServiceInterface;
import com.torsavik.gamedown.utils.base.UIUtil;
import com.torsavik.gamedown.utils.request.AsyncTaskBg;
import com.torsavik.gamedown.utils.request.AsyncTaskImp;
import com.torsavik.gamedown.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends Fragment implements AsyncTaskImp,XListView.IXListViewListener{

	private View rankingLayout;
	private Context mContext;
	private String resultStr;
	private XListView xlv_ranking;
	/**
	 * A new adapter over gameModels replaces this one after every successful load, so it stays
	 * null until the first load succeeds.
	 */
	GameDownListAdapter gameDownListAdapter;
	
	/**
	 * One-based page number sent to the server; the footer check and setSelection treat ten rows
	 * as a full page.
	 */
	private int page = 1;
	private int ifLoadMore = 0;
	private Handler mHandler;
	
	public List<GameModel> gameModels = new ArrayList<GameModel>();
	
	private String TAG = "排行测试";

	public RankingFragment() {
	}
	
	private void GET_RANKING_LIST(){
		AsyncTaskBg asyncTaskBg = new AsyncTaskBg(this,mContext, "", true, false);
		// The "get_ranking_list" argument reaches doAsBgTask as param, but that method does not
		// read it; the request depends only on page.
		asyncTaskBg.execute("get_ranking_list");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rankingLayout = inflater.inflate(R.layout.layout_ranking, container, false);
		mContext = getActivity();
		mHandler = new Handler();
		getViews();
		initViews();
		GET_RANKING_LIST();
		return rankingLayout;
	}
	
	private void initViews() {
		xlv_ranking.setPullLoadEnable(true);
		xlv_ranking.setXListViewListener(this);
	}

	private void getViews() {
		xlv_ranking = (XListView)rankingLayout.findViewById(R.id.xlv_ranking);
	}
	
	@Override
	public void doBeforeBgTask() {
		
	}
	
	@Override
	public Object doAsBgTask(String... param) {
		resultStr = Config.post_rank(0,page);
		return resultStr;
	} 
	
	@Override
	public void doAfterBgTask(Object result) {
		// The refresh and load-more indicators are stopped first, so they end whether the request
		// succeeded or failed.
		onLoad();
		
		final GameModel gameModel = ServiceInterface.GET_GAME_RANK(mContext, resultStr);
		if(gameModel.getStatus()==1){
			// Fewer than ten rows means there is no further page, so the load-more footer is
			// hidden; ten or more keeps it visible.
			if(gameModel.getUids().size() >= 10){
				xlv_ranking.showFooter();
			}else{
				xlv_ranking.goneFooter();
			}
			
			// The parsed model holds one list per field, all read at the same index i; each list
			// must have at least as many entries as getUids or get throws.
			for(int i=0;i<gameModel.getUids().size();i++){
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
				
				gameModels .add(gameModel_new);
			}    
			
			gameDownListAdapter = new GameDownListAdapter(gameModels, mContext);
			xlv_ranking.setAdapter(gameDownListAdapter); 

			// Scrolls to the first row of the page just added: for page 3 this is (3 - 1) * 10 + 1
			// = 21, using the same one-row offset as the click handler.
			xlv_ranking.setSelection((page - 1) * 10 + 1);
			gameDownListAdapter.notifyDataSetChanged();
			
			//点击条目详情
			xlv_ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions reported by the list view are one ahead of the gameModels indices,
					// so position 1 opens gameModels.get(0).
					position = position-1; 
					Bundle bundle = new Bundle();
					Intent intent = new Intent(mContext, GameContentActivity.class);
					bundle.putString("Game_Name", gameModels.get(position).getName());
					bundle.putString("Game_Type", gameModels.get(position).getType()+"");
					bundle.putString("Game_Size", gameModels.get(position).getSize());
					bundle.putString("Game_Icon", gameModels.get(position).getIcon());
					bundle.putString("Game_Intro", gameModels.get(position).getIntro());
					bundle.putString("Game_Content", gameModels.get(position).getContent());
					bundle.putString("Game_Banner", gameModels.get(position).getBanner());
					bundle.putString("Game_Image", gameModels.get(position).getImage());
					bundle.putString("Game_UID", gameModels.get(position).getUid()+"");
					bundle.putString("Game_Gift", gameModels.get(position).getGift());
					bundle.putString("Game_URL", gameModels.get(position).getUrl());
					intent.putExtras(bundle);
					startActivity(intent);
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
	
	private void onLoad() {
		xlv_ranking.stopRefresh();
		xlv_ranking.stopLoadMore();
		xlv_ranking.setRefreshTime("刚刚");
    }

	@Override
	public void onRefresh() {
		 // Posted with no delay, so clearing and the new request run on the handler's thread after
		 // this callback returns.
		 mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	 // Clearing before the request keeps the fresh page-1 rows from being appended
	            	 // after the old ones.
	            	 clearData();
	                 page = 1;
	                 GET_RANKING_LIST();
	            }
	        }, 0);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
            @Override
			public void run() {
            	// page is advanced before the request is sent; if the request fails, doAfterBgTask
            	// steps it back.
            	page++;
            	ifLoadMore = 1;
            	GET_RANKING_LIST();
            }
        }, 1000);
		
	}
}
