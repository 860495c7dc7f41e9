package com.torsavik.gamedown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start: runs the app against the stand-in API server, as a user opens it. It prints the
 * texts on screen once the recommend tab has loaded and saves a picture of it as
 * target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer server = AppTestSupport.startServer();
		System.out.println("API stand-in at http://127.0.0.1:" + server.getPort() + "/am/api/1/");
		Activity main = AppTestSupport.launchApp();
		View screen = main.getWindow().getDecorView();
		ImageView banner = main.findViewById(R.id.img_recommend_banners_two);
		// Until the last step of the recommend chain (the banners) shows, and a second more for
		// the icons, which the grids fetch once they are laid out.
		long deadline = System.currentTimeMillis() + 15000;
		long settled = Long.MAX_VALUE;
		while (System.currentTimeMillis() < Math.min(deadline, settled)) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			layout(screen);
			if (banner.getDrawable() != null && settled == Long.MAX_VALUE) {
				settled = System.currentTimeMillis() + 1000;
			}
		}
		printTexts(screen);

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + png.getAbsolutePath());
		server.stop();
	}

	private static void layout(View screen) {
		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
