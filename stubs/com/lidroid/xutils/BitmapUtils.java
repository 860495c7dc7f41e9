// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews: fetched and decoded off the main thread, set on the main thread.
 */
public class BitmapUtils {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

	public BitmapUtils(Context context) {
	}

	/**
	 * A URL that can't be fetched or decoded leaves the view as it is.
	 */
	public void display(final ImageView imageView, final String url) {
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
