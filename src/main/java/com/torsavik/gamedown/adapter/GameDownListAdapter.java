/*
 * Binds GameModel rows to a list whose items show an icon, a name, an intro and a download count,
 * with a download button. The button opens a confirm dialog, and confirming starts UpdateService
 * with the game's URL and name. The adapter keeps a reference to the caller's list object, so a
 * caller that changes that list and calls notifyDataSetChanged sees the change. It also keeps a
 * ServiceConnection that, once connected to DownloadService, records the binder and starts it.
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

public class GameDownListAdapter extends BaseAdapter{

	private List<GameModel> list;

	private Context mContext;
	private BitmapUtils bitmapUtils;
	
	public GameDownListAdapter(List<GameModel> list, Context mContext) {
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

		// Each call inflates a new row and ignores convertView, so rows always reflect the current
		// list contents at that position.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_gamedown_list, null);
		bitmapUtils = new BitmapUtils(mContext);
		
		ImageView img_gameDown_list_icon = (ImageView)view.findViewById(R.id.img_gameDown_list_icon);
		TextView tv_gameDown_list_name = (TextView)view.findViewById(R.id.tv_gameDown_list_name);
		tv_gameDown_list_name.setText(gameModel.getName());
		TextView tv_gameDown_list_content = (TextView)view.findViewById(R.id.tv_gameDown_list_content);
		tv_gameDown_list_content.setText(gameModel.getIntro());
		TextView tv_gameDown_list_downNo = (TextView)view.findViewById(R.id.tv_gameDown_list_downNo);
		// The count sits between a fixed prefix and suffix; for example, a count of 42 shows as
		// "当前下载：42次".
		tv_gameDown_list_downNo.setText("当前下载："+gameModel.getDownloadNo()+"次");
		
		// The icon path is appended to Config.URL_ALL_IMAGE to form the image address, and a new
		// BitmapUtils is created for each row.
		bitmapUtils.display(img_gameDown_list_icon, Config.URL_ALL_IMAGE+gameModel.getIcon());
		
		TextView tv_ranking_list_item_down = (TextView)view.findViewById(R.id.tv_ranking_list_item_down);
		tv_ranking_list_item_down.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// gameModel is final and captured per row, so each button asks about its own game.
				showTipDialog(mContext,gameModel.getName() ,gameModel.getUrl());  
			}
		});
		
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
