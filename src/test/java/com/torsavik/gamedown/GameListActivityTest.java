/*
 * Checks the game list screen as reached from two places on the main screen: a category in the
 * category tab, and a recommend section's more link. Each test waits for the expected row count,
 * then reads names with rowName. The first test also pulls down to refresh, taps a row to inspect
 * the intent it starts, and taps back.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torsavik.gamedown.activity.GameContentActivity;
import com.torsavik.gamedown.views.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	@Test
	public void categoryListShowsItsTypeRefreshesAndOpensRows() throws Exception {
		Activity main = AppTestSupport.launchApp();
		main.findViewById(R.id.assort_layout).performClick();
		// The category views exist only after the category tab has built its fragment, so the test
		// waits for them before clicking.
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.tv_assort_1) != null);
		main.findViewById(R.id.tv_assort_1).performClick();
		Activity gameList = AppTestSupport.openNext(main).get();
		XListView list = gameList.findViewById(R.id.xlv_gameDown_list);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 3);

		assertEquals("动作冒险", ((TextView) gameList.findViewById(R.id.tv_title_name)).getText().toString());
		assertEquals("龙域勇者", AppTestSupport.rowName(list, 0));
		assertEquals("勇者传说", AppTestSupport.rowName(list, 1));
		assertEquals("机甲风暴", AppTestSupport.rowName(list, 2));
		// Three rows is a short page, so the load-more footer is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.tv_xlistview_footer_hint).getVisibility());

		ListAdapter loaded = list.getAdapter();
		AppTestSupport.pullDown(list);
		// The refresh shows up as a new adapter object; the same three rows come back in the same
		// order.
		AppTestSupport.waitUntil(() -> list.getAdapter() != loaded);
		assertEquals(3, AppTestSupport.rows(list));
		assertEquals("龙域勇者", AppTestSupport.rowName(list, 0));

		// Position 3 is the third row, 机甲风暴, because position 0 is the list header.
		list.performItemClick(null, 3, 3);
		Intent next = shadowOf(gameList).getNextStartedActivity();
		assertEquals(GameContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("机甲风暴", next.getStringExtra("Game_Name"));
		// The first category, titled 动作冒险, passes Game_Type "1" to the game screen.
		assertEquals("1", next.getStringExtra("Game_Type"));

		gameList.findViewById(R.id.rl_title_back).performClick();
		assertEquals(true, gameList.isFinishing());
	}

	@Test
	public void recommendListShowsItsSection() throws Exception {
		Activity main = AppTestSupport.launchApp();
		main.findViewById(R.id.tv_recommend_boutiqueGame_more).performClick();
		Activity gameList = AppTestSupport.openNext(main).get();
		XListView list = gameList.findViewById(R.id.xlv_gameDown_list);
		// The boutique section lists four games, from 三国卡牌志 to 萌宠农场.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 4);

		assertEquals("精品推荐", ((TextView) gameList.findViewById(R.id.tv_title_name)).getText().toString());
		assertEquals("三国卡牌志", AppTestSupport.rowName(list, 0));
		assertEquals("萌宠农场", AppTestSupport.rowName(list, 3));
	}
}
