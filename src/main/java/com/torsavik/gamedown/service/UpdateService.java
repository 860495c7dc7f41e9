package com.torsavik.gamedown.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torsavik.gamedown.utils.base.TorsavikAppcation;
import com.torsavik.gamedown.utils.netUtils.HttpUtil;

import java.io.File;
import java.net.URL;

/**
 * Downloads the file at APK_URL into the app's files folder as "APK_Name.apk", off the main
 * thread. The application's download flag is set while it runs; the service stops itself after.
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String apkUrl = intent.getStringExtra("APK_URL");
		final File apkFile = new File(getFilesDir(), intent.getStringExtra("APK_Name") + ".apk");
		TorsavikAppcation.getInstance().setDownload(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpUtil.inputstreamtofile(new URL(apkUrl).openStream(), apkFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				TorsavikAppcation.getInstance().setDownload(false);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
