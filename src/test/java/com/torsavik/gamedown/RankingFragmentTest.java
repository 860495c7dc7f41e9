/*
 * Tests the ranking list on the main screen, reached through openRanking. The first test walks
 * through paging: ten rows on page 1, a footer tap adds the last four, a pull-down brings back
 * page 1 alone, and a row tap starts the game screen. The second test checks that the header and
 * footer positions are not rows.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavik.gamedown.activity.GameContentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest {

	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	@Test
	public void ranksPagesRefreshesAndOpensRows() throws Exception {
		Activity main = AppTestSupport.launchApp();
		ListView list = AppTestSupport.openRanking(main);
		TextView footer = list.findViewById(R.id.tv_xlistview_footer_hint);
		assertEquals("荣耀战场", AppTestSupport.rowName(list, 0));
		// Position 1 of the list's adapter is the first row, 荣耀战场, because position 0 is the
		// header; its download count reads 25400.
		assertEquals("当前下载：25400次", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_gameDown_list_downNo)).getText().toString());
		assertEquals(View.VISIBLE, footer.getVisibility());

		// page 2 holds the last four, and a short page hides the footer
		footer.performClick();
		// 10 + 4 = 14 rows, so row 13 is the last game.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 14);
		assertEquals("机甲风暴", AppTestSupport.rowName(list, 13));
		assertEquals(View.GONE, footer.getVisibility());

		// pulling down from the top reloads page 1 in place of what was there
		AppTestSupport.pullDown(list);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(list) == 10);
		assertEquals("荣耀战场", AppTestSupport.rowName(list, 0));
		// The footer comes back because page 1 is full again.
		assertEquals(View.VISIBLE, footer.getVisibility());

		// Position 2 is the second row, 幻想之旅.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GameContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("幻想之旅", next.getStringExtra("Game_Name"));
	}

	@Test
	public void headerAndFooterAreNotRowsAndPositionOneIsTheFirstRow() throws Exception {
		Activity main = AppTestSupport.launchApp();
		ListView list = AppTestSupport.openRanking(main);
		ListAdapter adapter = list.getAdapter();

		assertFalse(adapter.isEnabled(0));
		// count - 1 is the footer, so the adapter's count covers the header, the rows and the
		// footer.
		assertFalse(adapter.isEnabled(adapter.getCount() - 1));
		list.performItemClick(null, 1, 1);
		assertEquals("荣耀战场", shadowOf(main).getNextStartedActivity().getStringExtra("Game_Name"));
	}
}
