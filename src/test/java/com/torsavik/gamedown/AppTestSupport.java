package com.torsavik.gamedown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torsavik.gamedown.serviceinterface.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts the stand-in API server, points Config at it, launches the app's screens and waits on
 * the main looper for what the background tasks bring.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static ApiServer startServer() throws Exception {
		ApiServer server = ApiServer.start(0);
		Config.URL_ALL = "http://127.0.0.1:" + server.getPort() + "/am/api/1/";
		Config.URL_ALL_IMAGE = Config.URL_ALL + "image/";
		return server;
	}

	/** The activity that the manifest's launcher entry opens, created, started and resumed. */
	public static Activity launchApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}
}
