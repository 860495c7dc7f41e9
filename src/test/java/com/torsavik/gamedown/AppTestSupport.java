package com.torsavik.gamedown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavik.gamedown.serviceinterface.Config;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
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

	/**
	 * Runs the main looper, its clock moving on with real time (for the lists' delayed loads),
	 * until the condition holds; fails after ten seconds.
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** The launcher activity once the recommend tab has loaded, its banners (the last step) shown. */
	public static Activity launchLoadedApp() throws Exception {
		Activity main = launchApp();
		waitUntil(() -> main.findViewById(R.id.img_recommend_banners_two).getVisibility() == View.VISIBLE);
		return main;
	}

	/** The screen that from started last, opened the way the system would open it. */
	public static ActivityController<? extends Activity> openNext(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, next).setup();
	}

	/** The message of the alert shown last, or null when none is showing. */
	public static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert != null && alert.isShowing() ? shadowOf(alert).getMessage().toString() : null;
	}

	/** The rows the list's adapter holds now, its header and footer left out. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger pulling the list down, far enough to scroll back to its top and pull on, then letting go. */
	public static void pullDown(ListView list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 3010; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 3010, 0));
	}

	/** The text of a TextView on screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The game name on a row of a game list, the header left out: row 0 is the first game. */
	public static String rowName(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.tv_gameDown_list_name)).getText().toString();
	}

	/** Taps the 排行 tab and waits for its first page of ten. */
	public static ListView openRanking(Activity main) throws InterruptedException {
		main.findViewById(R.id.ranking_layout).performClick();
		waitUntil(() -> main.findViewById(R.id.xlv_ranking) != null && rows((ListView) main.findViewById(R.id.xlv_ranking)) == 10);
		return main.findViewById(R.id.xlv_ranking);
	}

	/**
	 * The background tasks started from now on, each held back until release: how many began, and
	 * whether all have finished with their replies handled.
	 */
	public static final class HeldTasks {

		private final CountDownLatch gate = new CountDownLatch(1);
		private final AtomicInteger started = new AtomicInteger();
		private final AtomicInteger running = new AtomicInteger();

		public HeldTasks() {
			ShadowPausedAsyncTask.overrideExecutor(task -> {
				started.incrementAndGet();
				running.incrementAndGet();
				AsyncTask.SERIAL_EXECUTOR.execute(() -> {
					try {
						gate.await();
						task.run();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					} finally {
						running.decrementAndGet();
					}
				});
			});
		}

		public int started() {
			return started.get();
		}

		/** Lets the tasks run, and waits until they and those their replies start are all done. */
		public void releaseAndSettle() throws InterruptedException {
			gate.countDown();
			waitUntil(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		}
	}

	/** The stand-in API server for one test: started, with Config pointed at it, before; stopped after. */
	public static class Server extends ExternalResource {

		private ApiServer api;

		@Override
		protected void before() throws Exception {
			api = startServer();
		}

		@Override
		protected void after() {
			api.stop();
		}

		/** Takes the server away, as a lost network would. */
		public void stop() {
			api.stop();
		}
	}
}
