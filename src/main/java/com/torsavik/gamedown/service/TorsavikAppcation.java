/*
 * Holds process-wide state for the app: onCreate stores the application object and its context in
 * static fields, registers a receiver that logs each connectivity change, and clears the download
 * flag. The static checkNetworkInfo reads that stored context, so it must only be called after
 * onCreate has run, and getInstance returns null before then. setNetWork configures a dialog that
 * can send the user to the system settings screen. isRunningForeground compares the package of the
 * top task's activity with this app's package.
 */
package com.torsavik.gamedown.service;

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
import android.view.View.OnClickListener;

import com.torsavik.gamedown.views.AlertDialogUI;

public class TorsavikAppcation extends Application {

	/**
	 * Assigned in onCreate; until the framework has created the application object, getInstance
	 * returns null.
	 */
	private static TorsavikAppcation instance;
	/**
	 * 是否有下载。
	 */
	private boolean isDownload;

	public static String AppTag = "AppTag";// 为应用取名字。
	public Vibrator mVibrator;

	/**
	 * Application context, set in onCreate; checkNetworkInfo dereferences it directly, so calling
	 * that method before onCreate fails.
	 */
	private static Context mContext;
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	/**
	 * Runs on each connectivity broadcast and only logs the active network's type name or a
	 * no-network line, storing what it looked up in the connectivityManager and info fields.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when no network is active, so the null check
				// must come before isAvailable.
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
		mContext = getApplicationContext();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Registering on the application object ties the receiver to the process rather than to
		// any one activity, so changes are logged for as long as the app runs.
		registerReceiver(mReceiver, mFilter);
		isDownload = false;
	}


	/**
	 * Returns true only when the top activity of the most recent task belongs to this app's
	 * package; an empty package name counts as not in front.
	 */
	public boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}
	

	/**
	 * Counts the device as online when either the mobile or the Wi-Fi network is connected or
	 * still connecting; for example mobile UNKNOWN with Wi-Fi CONNECTING gives true, while both
	 * DISCONNECTED gives false.
	 */
	public static boolean checkNetworkInfo() {
		boolean netState = false;
		ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device with no mobile radio has no mobile network info at all.
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// UNKNOWN matches none of the states tested below, so a missing mobile radio leaves the
		// result up to the Wi-Fi state.
		State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile == State.CONNECTED || mobile == State.CONNECTING
				|| wifi == State.CONNECTED || wifi == State.CONNECTING)
			netState = true;
		return netState;
	}


	/**
	 * Neither a touch outside nor the back action closes the dialog; the confirm button opens the
	 * settings screen and then dismisses, and the cancel button only dismisses.
	 */
	public static void setNetWork(final Context context) {
		final AlertDialogUI dialogUI = new AlertDialogUI(context);
		dialogUI.setTitle("未打开网络");
		dialogUI.setCanceledOnTouchOutside(false);
		dialogUI.setCancleAble(false);
		dialogUI.setMessage("请打开您的网络连接，稍后再试!");
		dialogUI.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the general settings page, from which the user reaches the network
				// options.
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				context.startActivity(intent);
				dialogUI.dismiss();
			}
		});
		dialogUI.setNegativeButton("取消", true, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogUI.dismiss();
			}
		});
	}

	public static TorsavikAppcation getInstance() {
		return instance;
	}

	/**
	 * Shared through getInstance; onCreate resets it to false and afterwards only setDownload
	 * changes it.
	 */
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

}
