package com.torsavik.gamedown.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A bound download: the ServiceConnections cast its binder to DownloadBinder and call start(),
 * which hands the bound APK_URL and APK_Name on to UpdateService.
 */
public class DownloadService extends Service {

	private Intent boundIntent;

	public class DownloadBinder extends Binder {
		public void start() {
			Intent it = new Intent(DownloadService.this, UpdateService.class);
			it.putExtras(boundIntent);
			startService(it);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		boundIntent = intent;
		return new DownloadBinder();
	}
}
