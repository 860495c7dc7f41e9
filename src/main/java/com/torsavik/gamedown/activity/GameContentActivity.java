/*
 * Shows one game's details from the intent extras, loads its comments page by page into an
 * XListView, shows its gift list and offers a download. onCreate reads the extras, finds and fills
 * the views, then builds the image gallery. onResume and pull-to-refresh clear the rows and ask
 * for page 1, and load-more asks for the next page. Each comment request goes through GET_COMMEND
 * to AsyncTaskBg, then to doAsBgTask, which calls Config.get_commend, and on to doAfterBgTask,
 * which appends the rows. Gifts use the same callback pair. page, commendModels and the adapters
 * are shared by these paths.
 */
package com.torsavik.gamedown.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.adapter.CommendListAdapter;
import com.torsavik.gamedown.adapter.GiftListAdapter;
import com.torsavik.gamedown.model.CommendModel;
import com.torsavik.gamedown.model.GiftModel;
import com.torsavik.gamedown.service.DownloadService;
import com.torsavik.gamedown.service.UpdateService;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.serviceinterface.ServiceInterface;
import com.torsavik.gamedown.utils.base.SharedPre;
import com.torsavik.gamedown.utils.base.TitleBarActivity;
import com.torsavik.gamedown.utils.base.UIUtil;
import com.torsavik.gamedown.utils.request.AsyncTaskBg;
import com.torsavik.gamedown.utils.request.AsyncTaskImp;
import com.torsavik.gamedown.views.AlertDialogUI;
import com.torsavik.gamedown.views.XListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情activity
 */
public class GameContentActivity extends TitleBarActivity implements
		AsyncTaskImp, XListView.IXListViewListener
{
	ServiceConnection conn = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded = true;
			binder.start();
		}
	};
	private BitmapUtils bitmapUtils;

	private TextView tv_gameContent_name, tv_gameContent_typeSize,
			tv_gameContent_intro, tv_gameContent_content, tv_gameContent_down;
	private ImageView img_gameContent_icon;
	private ImageView img_gameContent_banner, img_gameContent_gallery;
	private LinearLayout ll_gameContent_hs, ll_gameContent_gift;// Gallery水平滚动view
	private ListView lv_gameContent_gifts;// 礼包列表
	private XListView xlv_gameContent_comment;
	String gameName, gameSize, gameIcon, gameIntro, gameContent, gameBanner,
			gameImage, gameType, gameTypeName;
	String gameUID;// 游戏UID号
	/**
	 * This is the 1-based number of the last comment page asked for. Refresh resets it to 1,
	 * load-more adds one, and a failed page takes one back off.
	 */
	private int page = 1;
	private Context mContext;
	private String asyncAction, asyncArg;
	private Handler mHandler;
	private int ifLoadMore = 0;
	private LayoutInflater mLayoutInflater;
	private View itemView;
	/**
	 * Rows from every page loaded so far build up here. Only clearData empties the list.
	 */
	private List<CommendModel> commendModels = new ArrayList<CommendModel>();
	CommendListAdapter commendListAdapter;// 评论适配器
	private String resultStr = "";// 加载结果String
	private DownloadService.DownloadBinder binder;// 下载服务交互接口
	String game_Gift, game_URL;// 游戏礼包
	private boolean isBinded;// 服务是否绑定
	private List<GiftModel> giftModels = new ArrayList<GiftModel>();
	GiftListAdapter giftListAdapter;
	private AsyncTaskBg commendTask;// 最近的评论请求

	/**
	 * 游戏评论接口
	 */
	private void GET_COMMEND()
	{
		// The task is kept so that onResume can check whether a comment load is still running. The
		// second parameter is left empty because only get_gift reads param[1].
		commendTask = new AsyncTaskBg(this, mContext, "", true, false);
		commendTask.execute("get_commend", "");
	}

	/**
	 * 游戏礼包接口
	 */
	private void GET_GIFT(String gameGift)
	{
		// No request is made for gifts: doAsBgTask hands gameGift straight back as the reply, so
		// the gift JSON from the extras is parsed in doAfterBgTask.
		new AsyncTaskBg(this, mContext, "", true, false).execute("get_gift",
				gameGift);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_content);

		mContext = this;
		mHandler = new Handler();
		getData();
		getViews();
		initViews();

		// This must come after getViews, which creates bitmapUtils and finds ll_gameContent_hs.
		initGalleryData();

	}

	/**
	 * initGalleryData(轮播Item设置)
	 */
	private void initGalleryData()
	{
		mLayoutInflater = LayoutInflater.from(mContext);
		// Brackets and quotes are stripped and the rest is split on commas, so ["a.jpg","b.jpg"]
		// gives a.jpg and b.jpg. The value [] still gives one entry, the empty string.
		String[] strS = gameImage.replace("[", "").replace("]", "")
				.replace("\"", "").split(",");
		for (int i = 0; i < strS.length; i++)
		{
			// Each image gets a freshly inflated item. It is inflated without a parent and then
			// added to the horizontal gallery row.
			itemView = mLayoutInflater.inflate(R.layout.item_gamecontnet_gallery, null);
			img_gameContent_gallery = (ImageView) itemView
					.findViewById(R.id.img_gameContent_gallery);
			bitmapUtils
					.display(img_gameContent_gallery, Config.URL_ALL_IMAGE
							+ strS[i]);
			ll_gameContent_hs.addView(itemView);
		}
	}

	@Override
	protected void onResume()
	{
		// Comments are reloaded from page 1 on every resume, so a comment posted in
		// CommendActivity shows up on return. A load still running is left to finish instead, so
		// that its page is not listed twice.
		if (commendTask == null || commendTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			onRefresh();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// A refresh or load-more still waiting to run is dropped with the screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void getData()
	{
		Bundle bundle = getIntent().getExtras();
		gameName = bundle.getString("Game_Name");
		gameType = bundle.getString("Game_Type");
		// A type code other than "1" to "6" leaves gameTypeName null.
		switch (gameType)
		{
		case "1":
			gameTypeName = "动作冒险";
			break;
		case "2":
			gameTypeName = "动作卡牌";
			break;
		case "3":
			gameTypeName = "角色扮演";
			break;
		case "4":
			gameTypeName = "塔防策略";
			break;
		case "5":
			gameTypeName = "网络游戏";
			break;
		case "6":
			gameTypeName = "休闲娱乐";
			break;
		}
		gameSize = bundle.getString("Game_Size");
		gameIcon = bundle.getString("Game_Icon");
		gameIntro = bundle.getString("Game_Intro");
		gameContent = bundle.getString("Game_Content");
		gameBanner = bundle.getString("Game_Banner");
		gameImage = bundle.getString("Game_Image");
		gameUID = bundle.getString("Game_UID");
		game_Gift = bundle.getString("Game_Gift");
		game_URL = bundle.getString("Game_URL");
	}

	private void getViews()
	{
		tv_gameContent_name = (TextView) findViewById(R.id.tv_gameContent_name);
		tv_gameContent_typeSize = (TextView) findViewById(R.id.tv_gameContent_typeSize);
		bitmapUtils = new BitmapUtils(mContext);
		img_gameContent_icon = (ImageView) findViewById(R.id.img_gameContent_icon);
		tv_gameContent_intro = (TextView) findViewById(R.id.tv_gameContent_intro);
		tv_gameContent_content = (TextView) findViewById(R.id.tv_gameContent_content);
		img_gameContent_banner = (ImageView) findViewById(R.id.img_gameContent_banner);
		ViewGroup.LayoutParams params = img_gameContent_banner
				.getLayoutParams();
		// The width comes from the screen width that SharedPre stores as a string, and the height
		// is 4/9 of that width. For example, 1080 gives 1080 * 4 / 9 = 480.
		params.width = Integer.parseInt(SharedPre.getDisplaymetrics_w(mContext,
				SharedPre.ShareKey.displayMetrics_w));
		params.height = (params.width) * 4 / 9;
		img_gameContent_banner.setLayoutParams(params);
		ll_gameContent_hs = (LinearLayout) findViewById(R.id.ll_gameContent_hs);
		xlv_gameContent_comment = (XListView) findViewById(R.id.xlv_gameContent_comment);
		ll_gameContent_gift = (LinearLayout) findViewById(R.id.ll_gameContent_gift);
		lv_gameContent_gifts = (ListView) findViewById(R.id.lv_gameContent_gifts);
		tv_gameContent_down = (TextView) findViewById(R.id.tv_gameContent_down);
	}

	private void initViews()
	{
		setTitleBarShow(true, R.color.lucao);
		setTitleBarBack(true);
		setTitleBarText("游戏详情");
		// The edit icon opens CommendActivity and passes the game UID under "gameUID". onResume
		// reloads the comments when the user comes back.
		setTitleBarImg(R.mipmap.icon_action_edit, true, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("gameUID", gameUID);
				openActivity(CommendActivity.class, bundle, false);
			}
		});

		tv_gameContent_name.setText(gameName);
		tv_gameContent_typeSize.setText(gameTypeName + "|" + gameSize);
		bitmapUtils.display(img_gameContent_icon, Config.URL_ALL_IMAGE
				+ gameIcon);
		tv_gameContent_intro.setText(gameIntro);
		tv_gameContent_content.setText(gameContent);
		// With no banner name, a bundled background is shown instead of a loaded image.
		if (TextUtils.isEmpty(gameBanner))// 是否有Banner显示默认
		{
			img_gameContent_banner
					.setBackgroundResource(R.mipmap.bg_recommend_title);
		}
		else
		{
			bitmapUtils.display(img_gameContent_banner, Config.URL_ALL_IMAGE
					+ gameBanner);
		}
		xlv_gameContent_comment.setPullLoadEnable(true);
		xlv_gameContent_comment.setXListViewListener(this);
		Log.v("TAG", "游戏礼包" + game_Gift);
		// With its brackets removed, an empty list "[]" counts as no gifts and the section is
		// hidden. Any other value is sent whole to GET_GIFT.
		if (TextUtils.isEmpty(game_Gift.replace("[", "").replace("]", "")))
		{
			// 游戏礼包为空时
			ll_gameContent_gift.setVisibility(View.GONE);
		}
		else
		{
			GET_GIFT(game_Gift);
			ll_gameContent_gift.setVisibility(View.VISIBLE);
		}
		tv_gameContent_down.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showTipDialog(mContext, gameName, game_URL);
			}
		});
	}

	@Override
	public void doBeforeBgTask()
	{
	}

	@Override
	public Object doAsBgTask(String... param)
	{
		// Both tasks report to this one activity, so the action goes back with the reply: the gift
		// and comment tasks can overlap, and the next one overwrites these fields on the worker
		// thread before doAfterBgTask of the last has run. Every execute call passes two
		// parameters, so param[1] always exists.
		asyncAction = param[0];
		asyncArg = param[1];
		if (asyncAction.equals("get_commend"))
		{
			resultStr = Config.get_commend(gameUID, page);
		}
		if (asyncAction.equals("get_gift"))
		{
			resultStr = asyncArg;
		}
		// The action and the reply go back together as a two-element array, which doAfterBgTask
		// unpacks.
		return new String[] { asyncAction, resultStr };
	}

	@Override
	public void doAfterBgTask(Object result)
	{
		// These locals hide the fields of the same name, so only the pair returned for this task
		// is used.
		String asyncAction = ((String[]) result)[0];
		String resultStr = ((String[]) result)[1];
		if (asyncAction.equals("get_commend"))
		{
			// 加载完成后停止uptate
			onLoad();
			CommendModel commendModel = ServiceInterface
					.GET_COMMEND(mContext, resultStr);
			if (commendModel.getStatus() == 1)// 请求成功
			{
				// Ten rows is taken as a full page: a full page shows the load-more footer, and
				// fewer rows hide it.
				if (commendModel.getUsers().size() >= 10)
				{
					xlv_gameContent_comment.showFooter();
				}
				else
				{
					xlv_gameContent_comment.goneFooter();// 少于10条时隐藏尾部
				}
				// Users, contents and dates are parallel lists. Index i of each becomes one
				// CommendModel appended after the rows already loaded.
				for (int i = 0; i < commendModel.getUsers().size(); i++)
				{
					CommendModel commendModel_new = new CommendModel();
					commendModel_new.setUser(commendModel.getUsers().get(i));
					commendModel_new
							.setContent(commendModel.getContens().get(i));
					commendModel_new.setDate(commendModel.getDates().get(i));
					commendModels.add(commendModel_new);
				}
				// A new adapter is set over the whole list that has built up, and then the list's
				// height is recomputed from its rows.
				commendListAdapter = new CommendListAdapter(commendModels,
						mContext);
				xlv_gameContent_comment.setAdapter(commendListAdapter);
				UIUtil.changeListViewHeightBasedOnChildren(xlv_gameContent_comment);
				// This jumps toward the first row of the page just loaded. For example, page 3
				// selects position (3 - 1) * 10 + 1 = 21.
				xlv_gameContent_comment
						.setSelection(((page - 1) * 10) + 1);
				commendListAdapter.notifyDataSetChanged();
			}
			else if (page > 1)
			{
				// A page that failed is not counted, so the next load-more asks for it again.
				page--;
			}
		}
		if (asyncAction.equals("get_gift"))
		{
			GiftModel giftModel = ServiceInterface.GET_GIFTS(mContext,
					resultStr);
			// The gift IDs, names, contents, app IDs and remaining counts are parallel lists, read
			// by the same index. giftModels is never cleared, and gifts are requested only once,
			// from initViews.
			for (int i = 0; i < giftModel.getUids().size(); i++)
			{
				GiftModel giftModel_new = new GiftModel();
				giftModel_new.setUid(giftModel.getUids().get(i));
				giftModel_new.setName(giftModel.getNames().get(i));
				giftModel_new.setContent(giftModel.getContents().get(i));
				giftModel_new.setAppId(giftModel.getAppIds().get(i));
				giftModel_new.setRemainNo(giftModel.getRemainNos().get(i));
				giftModels.add(giftModel_new);
			}
			giftListAdapter = new GiftListAdapter(giftModels, mContext);
			lv_gameContent_gifts.setAdapter(giftListAdapter);
			UIUtil.changeListViewHeightBasedOnChildren(lv_gameContent_gifts);
			giftListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * This empties the comment rows before page 1 is asked for again. Any exception is printed and
	 * ignored.
	 */
	private void clearData()
	{
		try
		{
			commendModels.clear();
			// The list on screen is told at once, so it never lays out rows that are gone.
			if (commendListAdapter != null)
			{
				commendListAdapter.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
			System.err.println(e);
		}
	}

	/**
	 * This ends both the pull-to-refresh and the load-more indicators, whichever one started the
	 * load.
	 */
	private void onLoad()
	{
		xlv_gameContent_comment.stopRefresh();
		xlv_gameContent_comment.stopLoadMore();
		xlv_gameContent_comment.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh()
	{
		// Even with no delay, the reset runs later as a posted message on mHandler's thread, which
		// is why onDestroy can drop it. The clear, the reset to page 1 and the request always
		// happen together in this order.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				clearData();
				page = 1;
				GET_COMMEND();
			}
		}, 0);
	}

	@Override
	public void onLoadMore()
	{
		// The page number goes up only when the posted task runs one second later. If the request
		// fails, doAfterBgTask takes it back down.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				page++;
				ifLoadMore = 1;
				GET_COMMEND();
			}
		}, 1000);
	}

	/*
	 * showTipDialog(显示显示是否下载dialog)
	 */

	public void showTipDialog(Context context, final String gameName,
			final String value)
	{
		// The dialog cannot be closed by touching outside it or by cancelling. Confirming starts
		// UpdateService with the APK URL and game name as extras, and both buttons dismiss the
		// dialog.
		final AlertDialogUI dialogUI = new AlertDialogUI(context);
		dialogUI.setTitle("是否下载");
		dialogUI.setCanceledOnTouchOutside(false);
		dialogUI.setCancleAble(false);
		dialogUI.setMessage("您是否要下载" + gameName);
		dialogUI.setPositiveButton("确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent it = new Intent(mContext, UpdateService.class);
				it.putExtra("APK_URL", value);
				it.putExtra("APK_Name", gameName);
				mContext.startService(it);
				dialogUI.dismiss();
			}
		});
		dialogUI.setNegativeButton("取消", true, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogUI.dismiss();
			}
		});
	}
}
