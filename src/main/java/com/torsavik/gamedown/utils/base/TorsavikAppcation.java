/*
 * An application subclass that, on creation, keeps static references to itself and its application
 * context. It also registers a receiver that prints the active network's type on each connectivity
 * change, and clears a download-in-progress flag. The static checkNetworkInfo reads the stored
 * context, so it relies on onCreate having run first. setNetWork builds a prompt whose confirm
 * button opens system settings. Callers read and write the download flag through the shared
 * instance from getInstance.
 */
package com.torsavik.gamedown.utils.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.torsavik.gamedown.views.AlertDialogUI;

public class TorsavikAppcation extends Application {

	public static String AppTag = "AppTag";

	public Vibrator mVibrator;

	private static TorsavikAppcation instance;

	/**
	 * Set in onCreate to the application context, which lives as long as the process.
	 */
	private static Context mContext;


	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only connectivity broadcasts are acted on, because that is the one action the filter
			// in onCreate registers.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Both fields are overwritten on every broadcast and are read only inside this
				// receiver.
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					System.out.println("-网络-" + name);
				} else {
					System.out.println("-没有可用网络-");
				}
			}
		}

	};


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = this.getApplicationContext();
		//注册广播监听网络
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		// 初始化 是否 下载
		isDownload = false;

	}

	@SuppressLint("NewApi") 
	public boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the most recent task is checked. The result is true only when
		// its package name is non-empty and equals this app's package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * 检测网络是否连接 是 ：true，否 ：false
	 */
	public static boolean checkNetworkInfo() {
		boolean result = false;
		ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// mobile 3G Data Network, of which a device with no mobile radio has no info at all
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		// wifi
		State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// 移动网络或wifi任一已连接或正在连接即视为有网络
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			result = true;
		} else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			result = true;
		}
		return result;
	}


	/**
	 * 打开网络设置
	 */
	public static void setNetWork(final Context context) {
		final AlertDialogUI dialogUI = new AlertDialogUI(context);
		dialogUI.setTitle("未打开网络");
		dialogUI.setCanceledOnTouchOutside(false);
		dialogUI.setCancleAble(false);
		dialogUI.setMessage("请打开您的网络连接，稍后再试!");
		dialogUI.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开网络设置
				context.startActivity(new Intent(Settings.ACTION_SETTINGS));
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

	public static TorsavikAppcation getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	private ConnectivityManager connectivityManager;

	private NetworkInfo info;

	/** 是否正在下载 */
	private boolean isDownload;

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}


}
