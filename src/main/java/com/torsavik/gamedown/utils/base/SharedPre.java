/*
 * Stores the screen width and height as strings in two private SharedPreferences files, one per
 * dimension, through save and get pairs. Every method holds the one static lock, so within this
 * class a save and a read never overlap. Inside each file the entry name is the enum constant's
 * name from key.toString(), so the same key can hold different values in the two files.
 */
package com.torsavik.gamedown.utils.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把需要持久化保存的设置项都放在这里
 */
public class SharedPre {

	public enum ShareKey {
		displayMetrics_w, displayMetrics_h
	}

	private static final String DISPLAY_METRICS_W = "displayMetrics_w";
	private static final String DISPLAY_METRICS_H = "displayMetrics_h";
	private static final Object mLock_Main_Setting = new Object();


	public static void saveDisplaymetrics_w(Context context, ShareKey key, String value) {
		synchronized (mLock_Main_Setting) {
			SharedPreferences settings = context.getSharedPreferences(DISPLAY_METRICS_W, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key.toString(), value);
			// commit() writes synchronously before the lock is released, and its boolean success
			// result is dropped.
			editor.commit();
		}
	}

	public static String getDisplaymetrics_w(Context context, ShareKey key) {
		synchronized (mLock_Main_Setting) {
			SharedPreferences settings = context.getSharedPreferences(DISPLAY_METRICS_W, Context.MODE_PRIVATE);
			// If nothing has been saved under this key, the empty string comes back, not null.
			return settings.getString(key.toString(), "");
		}
	}

	public static void saveDisplaymetrics_h(Context context, ShareKey key, String value) {
		synchronized (mLock_Main_Setting) {
			SharedPreferences settings = context.getSharedPreferences(DISPLAY_METRICS_H, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key.toString(), value);
			editor.commit();
		}
	}

	public static String getDisplaymetrics_h(Context context, ShareKey key) {
		synchronized (mLock_Main_Setting) {
			SharedPreferences settings = context.getSharedPreferences(DISPLAY_METRICS_H, Context.MODE_PRIVATE);
			return settings.getString(key.toString(), "");
		}
	}

}
