package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.torsavik.gamedown.activity.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launcherOpensFourTabsWithRecommendSelected() throws Exception {
		Activity main = AppTestSupport.launchApp();

		assertEquals(MainFragment.class, main.getClass());
		int[] tabs = { R.id.tv_main_recommend, R.id.tv_main_ranking, R.id.tv_main_assort, R.id.tv_main_about };
		String[] labels = { "推荐", "排行", "分类", "关于" };
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = main.findViewById(tabs[i]);
			assertEquals(labels[i], tab.getText().toString());
			assertEquals(i == 0 ? Color.WHITE : Color.parseColor("#82858b"), tab.getCurrentTextColor());
		}
	}
}
