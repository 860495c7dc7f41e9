/*
 * Binds a list of GameModel objects to grid cells, each showing an icon, a name and a genre label,
 * with a download button. Pressing the button opens a confirm dialog, and confirming starts
 * UpdateService with the game's URL and name as extras. The class also holds a ServiceConnection
 * that, once connected to DownloadService, keeps the binder, marks itself bound and calls start on
 * it.
 */
package com.torsavik.gamedown.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavik.gamedown.R;
import com.torsavik.gamedown.model.GameModel;
import com.torsavik.gamedown.service.DownloadService;
import com.torsavik.gamedown.service.UpdateService;
import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.views.AlertDialogUI;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GameDownGridViewAdapter extends BaseAdapter{

	private List<GameModel> list;

	private Context mContext;
	private BitmapUtils bitmapUtils;
	
	public GameDownGridViewAdapter(List<GameModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView still index the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GameModel gameModel = list.get(position);

		// Each call inflates a new cell and ignores convertView, and a new BitmapUtils is created
		// for every cell.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_gridview, null);
		bitmapUtils = new BitmapUtils(mContext);
		
		ImageView img_recommend_grid = (ImageView)view.findViewById(R.id.img_recommend_grid);
		TextView tv_recommend_grid_name = (TextView)view.findViewById(R.id.tv_recommend_grid_name);
		TextView tv_recommend_grid_type = (TextView)view.findViewById(R.id.tv_recommend_grid_type);
		TextView tv_recommend_grid_down = (TextView)view.findViewById(R.id.tv_recommend_grid_down);
		
		// The icon field holds a path that is appended to Config.URL_ALL_IMAGE to form the image
		// address.
		bitmapUtils.display(img_recommend_grid, Config.URL_ALL_IMAGE+gameModel.getIcon());
		tv_recommend_grid_name.setText(gameModel.getName());
		
		tv_recommend_grid_down.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// gameModel is final and captured per cell, so each button asks about its own
				// game.
				showTipDialog(mContext,gameModel.getName() ,gameModel.getUrl());  
			}
		});
		
		// Types 1 to 6 map to fixed genre labels; any other value leaves the type text as the
		// layout defines it.
		switch(gameModel.getType()){
        case 1:
        	tv_recommend_grid_type.setText("动作冒险");
        	break;
        case 2:
        	tv_recommend_grid_type.setText("动作卡牌");
        	break;
        case 3:
        	tv_recommend_grid_type.setText("角色扮演");
        	break;
        case 4:
        	tv_recommend_grid_type.setText("塔防策略");
        	break;
        case 5:
        	tv_recommend_grid_type.setText("网络游戏");
        	break;
        case 6:
        	tv_recommend_grid_type.setText("休闲娱乐");
        	break;
		}  
		
		return view;
	}
	
	/*******************实现文件下载********************/
	/*
	 * 提示是否下载
	 */
	public void showTipDialog(Context context,final String gameName , final String value) { 
		final AlertDialogUI dialogUI = new AlertDialogUI(context);
		dialogUI.setTitle("是否下载");
		// A touch outside the dialog does not close it, so the user has to choose one of the two
		// buttons.
		dialogUI.setCanceledOnTouchOutside(false);
		dialogUI.setCancleAble(false);
		dialogUI.setMessage("您是否要下载"+gameName);
		dialogUI.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//传递url参数
				Intent it = new Intent(mContext, UpdateService.class);
				// The service receives the download address and the display name only through
				// these two extra keys.
				it.putExtra("APK_URL", value);
				it.putExtra("APK_Name", gameName);
				mContext.startService(it);
				dialogUI.dismiss();
				
			}
		});
		dialogUI.setNegativeButton("取消", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogUI.dismiss();
			}
		});
	}
	
	private boolean isBinded;// 是否启动并绑定该服务
	private DownloadService.DownloadBinder binder;
	//Download后台服务的绑定
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds only when the connection was made to DownloadService; start is called
			// as soon as the binding completes.
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded = true;

			// 开始下载
			binder.start();
		}
	};
}
