/*
 * Checks the about tab against the local test server. Once the reply arrives, the contact fields
 * and the description fill in; with the server gone, the tab shows a no-data alert and leaves the
 * fields empty. The Server rule starts the server and points Config at it before each test.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	@Test
	public void aboutTabShowsTheContactInfo() throws Exception {
		Activity main = AppTestSupport.launchApp();
		main.findViewById(R.id.about_layout).performClick();
		// The view is looked up first because the about views exist only after the tab has been
		// created; waiting for non-empty text covers a reply that arrives later.
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.tv_about_qq1) != null && AppTestSupport.text(main, R.id.tv_about_qq1).length() > 0);

		assertEquals("123456789", AppTestSupport.text(main, R.id.tv_about_qq1));
		assertEquals("987654321", AppTestSupport.text(main, R.id.tv_about_qq2));
		assertEquals("gamedown_wx", AppTestSupport.text(main, R.id.tv_about_wechat));
		assertEquals("www.gamedown.example", AppTestSupport.text(main, R.id.tv_about_webSite));
		assertEquals("游戏下载是一个精选手机游戏的下载平台，每日更新。", AppTestSupport.text(main, R.id.tv_about_info));
	}

	@Test
	public void failedReplyShowsNoDataAlert() throws Exception {
		// The app is launched fully loaded so the recommend tab's requests finish before the
		// server stops, and only the about request meets the lost server.
		Activity main = AppTestSupport.launchLoadedApp();
		server.stop();
		main.findViewById(R.id.about_layout).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.alertMessage() != null);

		assertEquals("当前无数据，请检查您的网络连接", AppTestSupport.alertMessage());
		// The empty field shows that the failed reply set nothing.
		assertEquals("", AppTestSupport.text(main, R.id.tv_about_qq1));
	}
}
