/*
 * Tests the search screen opened from the main title's menu. A keyword lists the matching games, a
 * new keyword replaces them, and back finishes the screen; an empty keyword and a keyword with no
 * match each show their own alert. openSearch launches the app and returns the screen it started.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.torsavik.gamedown.views.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	private Activity openSearch() throws Exception {
		Activity main = AppTestSupport.launchApp();
		main.findViewById(R.id.rl_main_title_menu).performClick();
		return AppTestSupport.openNext(main).get();
	}

	@Test
	public void chineseKeywordListsMatchingGamesAndRowOpensGame() throws Exception {
		Activity search = openSearch();
		XListView list = search.findViewById(R.id.xlv_search_list);
		((EditText) search.findViewById(R.id.edt_search)).setText("勇者");
		// The search runs when rl_search_menu is tapped, not as the user types.
		search.findViewById(R.id.rl_search_menu).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 2);

		assertEquals("龙域勇者", AppTestSupport.rowName(list, 0));
		assertEquals("勇者传说", AppTestSupport.rowName(list, 1));
		// Two results make a short page, so the footer is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.tv_xlistview_footer_hint).getVisibility());
		// Position 2 is the second result, because position 0 is the header.
		list.performItemClick(null, 2, 2);
		assertEquals("勇者传说", shadowOf(search).getNextStartedActivity().getStringExtra("Game_Name"));

		// a new keyword replaces the rows
		((EditText) search.findViewById(R.id.edt_search)).setText("卡牌");
		search.findViewById(R.id.rl_search_menu).performClick();
		// The wait checks the first name as well, since the first search also left two rows.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 2 && AppTestSupport.rowName(list, 0).equals("星际卡牌"));

		search.findViewById(R.id.img_search_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void emptyKeywordAndNoMatchShowTheirAlerts() throws Exception {
		Activity search = openSearch();
		search.findViewById(R.id.rl_search_menu).performClick();
		// The empty check happens on the screen itself, so the alert is read right away.
		assertEquals("请输入搜索内容", AppTestSupport.alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// the keyword goes to the server whole, its & included
		((EditText) search.findViewById(R.id.edt_search)).setText("勇者&没有这款游戏");
		search.findViewById(R.id.rl_search_menu).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.alertMessage() != null);
		assertEquals("当前无数据", AppTestSupport.alertMessage());
		// A search with no match lists no rows.
		assertEquals(0, AppTestSupport.rows(search.findViewById(R.id.xlv_search_list)));
	}
}
