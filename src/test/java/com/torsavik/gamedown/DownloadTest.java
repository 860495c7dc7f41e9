/*
 * Tests the download flow started from the recommend page. Each 下载 tap opens a confirm dialog
 * naming the game, and only its positive button starts UpdateService with that game's APK_URL and
 * APK_Name. One test runs the service and compares the saved file byte for byte with what the
 * server serves; the other checks that the title, grid and ranking buttons each ask before
 * downloading. setUp waits until the recommend tab has fully loaded, so its views hold data before
 * any tap.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavik.gamedown.service.UpdateService;
import com.torsavik.gamedown.utils.base.TorsavikAppcation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	private Activity main;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		main = AppTestSupport.launchLoadedApp();
	}

	/** The download dialog that a 下载 tap opened: checks it names the game, then taps a button. */
	private Intent answer(String gameName, boolean confirm) {
		// Takes the latest dialog, so this must run right after the tap that opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否下载", ((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
		assertEquals("您是否要下载" + gameName, ((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString());
		dialog.findViewById(confirm ? R.id.btn_alert_positive : R.id.btn_alert_negative).performClick();
		assertFalse(dialog.isShowing());
		// Takes the next recorded service start, or null if none was made, so a cancelled dialog
		// yields null.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void confirmOnTheGamePageDownloadsTheFileIntoTheAppStorage() throws Exception {
		main.findViewById(R.id.ll_recommend_title).performClick();
		Activity game = AppTestSupport.openNext(main).get();
		game.findViewById(R.id.tv_gameContent_down).performClick();
		Intent download = answer("龙域勇者", true);
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("龙域勇者", download.getStringExtra("APK_Name"));

		// startCommand runs onStartCommand, which copies the file on a background thread. The
		// service stops itself only after the copy and the flag reset, so waiting for that stop
		// means the file is complete.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		AppTestSupport.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());

		File apk = new File(app.getFilesDir(), "龙域勇者.apk");
		// The same URL is fetched again to get the expected bytes, so the check does not hard-code
		// the file's contents.
		try (InputStream served = new URL(download.getStringExtra("APK_URL")).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The flag drops back to false once the download thread ends, whether or not the copy
		// succeeded.
		assertFalse(TorsavikAppcation.getInstance().isDownload());
	}

	@Test
	public void everyDownloadButtonAsksAndOnlyConfirmStartsTheDownload() throws Exception {
		main.findViewById(R.id.tv_recommend_title_down).performClick();
		// Cancel closes the dialog without starting any service.
		assertNull(answer("龙域勇者", false));

		GridView grid = main.findViewById(R.id.gv_recommend_newGame);
		// Position 0 is the grid's first game, because a GridView here has no header row.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_recommend_grid_down).performClick();
		Intent fromGrid = answer("勇者传说", true);
		// The URL's ending ties the confirmed download to the tapped game's own file.
		assertTrue(fromGrid.getStringExtra("APK_URL").endsWith("/files/2.apk"));

		ListView ranking = AppTestSupport.openRanking(main);
		// Position 1 is the first game row, because XListView puts its header at position 0.
		ranking.getAdapter().getView(1, null, ranking).findViewById(R.id.tv_ranking_list_item_down).performClick();
		Intent fromRow = answer("荣耀战场", true);
		assertEquals("荣耀战场", fromRow.getStringExtra("APK_Name"));
		assertTrue(fromRow.getStringExtra("APK_URL").endsWith("/files/10.apk"));
	}
}
