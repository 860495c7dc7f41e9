/*
 * Tests the app's Application class. The first test checks that the manifest installs it and that
 * it prints on a connectivity broadcast. The second checks that checkNetworkInfo is true when
 * either mobile or wifi is connected, and the third that setNetWork shows a dialog whose positive
 * button opens the system settings. network builds a NetworkInfo of a given type and state through
 * Robolectric's shadow.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.torsavik.gamedown.utils.base.TorsavikAppcation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class TorsavikAppcationTest {

	private static NetworkInfo network(int type, NetworkInfo.State state) {
		// The detailed state follows the coarse one: CONNECTED maps to CONNECTED and any other
		// state to DISCONNECTED.
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// 0 is the subtype and true marks the network as available.
		return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
	}

	@Test
	public void manifestApplicationWatchesTheNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(TorsavikAppcation.class, app.getClass());
		// getInstance returns the same object the runtime created from the manifest.
		assertSame(app, TorsavikAppcation.getInstance());

		// System.out is swapped for a buffer so the receiver's printing can be checked; finally
		// puts it back even if the broadcast throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// Idling the main looper delivers the broadcast before the output is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("-网络-"));
	}

	@Test
	public void checkNetworkInfoAnswersFromMobileOrWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		// With both networks disconnected, the answer is false.
		assertFalse(TorsavikAppcation.checkNetworkInfo());

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		assertTrue(TorsavikAppcation.checkNetworkInfo());

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		// A connected mobile network alone is enough.
		assertTrue(TorsavikAppcation.checkNetworkInfo());

		// a device with no mobile radio has no mobile network info at all
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no mobile info and wifi disconnected, the answer is false rather than an error.
		assertFalse(TorsavikAppcation.checkNetworkInfo());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		// Without mobile info, a connected wifi alone still gives true.
		assertTrue(TorsavikAppcation.checkNetworkInfo());
	}

	@Test
	public void setNetWorkDialogOpensTheSystemSettings() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TorsavikAppcation.setNetWork(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("未打开网络", ((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());

		dialog.findViewById(R.id.btn_alert_positive).performClick();
		// The positive button starts Settings.ACTION_SETTINGS and closes the dialog.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());
	}
}
