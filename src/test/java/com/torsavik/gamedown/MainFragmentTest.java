/*
 * Tests the main screen's four tabs: their labels, which label is highlighted, how many fragments
 * exist and how many are shown, what survives recreation, and the screens that search and
 * categories start. TABS and LABELS are parallel arrays, index 0 for recommend through 3 for
 * about, so one tab index picks both its click target and its label. After each click, waitUntil
 * is called with an always-true condition before assertSelected and shown read the state.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.torsavik.gamedown.activity.GameListActivity;
import com.torsavik.gamedown.activity.MainFragment;
import com.torsavik.gamedown.activity.SearchListActivity;
import com.torsavik.gamedown.utils.base.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	private static final int[] TABS = { R.id.recommend_layout, R.id.ranking_layout, R.id.assort_layout, R.id.about_layout };
	private static final int[] LABELS = { R.id.tv_main_recommend, R.id.tv_main_ranking, R.id.tv_main_assort, R.id.tv_main_about };

	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	/**
	 * The selected label must be white and every other one #82858b; for tab 2, labels 0, 1 and 3
	 * must be grey.
	 */
	private static void assertSelected(Activity main, int tab) {
		for (int i = 0; i < LABELS.length; i++) {
			TextView label = main.findViewById(LABELS[i]);
			assertEquals(i == tab ? Color.WHITE : Color.parseColor("#82858b"), label.getCurrentTextColor());
		}
	}

	/**
	 * Counts the fragments that are not hidden; switching tabs is expected to hide the other
	 * fragments rather than remove them, so this comes to 1.
	 */
	private static int shown(Activity main) {
		int shown = 0;
		for (Fragment fragment : main.getFragmentManager().getFragments()) {
			shown += fragment.isHidden() ? 0 : 1;
		}
		return shown;
	}

	@Test
	public void launcherOpensFourTabsWithRecommendSelected() throws Exception {
		Activity main = AppTestSupport.launchApp();

		assertEquals(MainFragment.class, main.getClass());
		String[] labels = { "推荐", "排行", "分类", "关于" };
		for (int i = 0; i < LABELS.length; i++) {
			assertEquals(labels[i], ((TextView) main.findViewById(LABELS[i])).getText().toString());
		}
		assertSelected(main, 0);
		// Launch stores the display width in pixels in SharedPre, and it is compared as a string.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels + "",
				SharedPre.getDisplaymetrics_w(main, SharedPre.ShareKey.displayMetrics_w));
	}

	@Test
	public void eachTabShowsItsFragmentCreatedOnceAndSearchOpensSearch() throws Exception {
		Activity main = AppTestSupport.launchApp();
		// Tab 0 is already selected at launch, so this order visits all four tabs and then
		// revisits two of them.
		for (int tab : new int[] { 1, 2, 3, 0, 1 }) {
			main.findViewById(TABS[tab]).performClick();
			AppTestSupport.waitUntil(() -> true);
			assertSelected(main, tab);
			assertEquals(1, shown(main));
		}
		List<Fragment> fragments = main.getFragmentManager().getFragments();
		// Four fragments after five switches: each tab's fragment is made once and reused when the
		// tab is picked again.
		assertEquals(4, fragments.size());
		// Fragments are listed in the order they were added, so index 1 is ranking, the last tab
		// clicked; its view must hold xlv_ranking.
		assertFalse(fragments.get(1).isHidden());
		assertTrue(fragments.get(1).getView().findViewById(R.id.xlv_ranking) != null);

		main.findViewById(R.id.rl_main_title_menu).performClick();
		assertEquals(SearchListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recreatedActivityKeepsItsRestoredFragments() throws Exception {
		ActivityController<MainFragment> controller = Robolectric.buildActivity(MainFragment.class).setup();
		controller.get().findViewById(R.id.ranking_layout).performClick();
		AppTestSupport.waitUntil(() -> true);
		// recreate destroys and rebuilds the activity, so the fragment manager restores the
		// recommend and ranking fragments.
		controller.recreate();
		AppTestSupport.waitUntil(() -> true);

		Activity main = controller.get();
		// Two fragments, not four: the restored ones are reused instead of fresh ones being added
		// beside them.
		assertEquals(2, main.getFragmentManager().getFragments().size());
		assertEquals(1, shown(main));
		main.findViewById(R.id.about_layout).performClick();
		AppTestSupport.waitUntil(() -> true);
		// Opening about adds a third fragment, and still only one is shown.
		assertEquals(3, main.getFragmentManager().getFragments().size());
		assertEquals(1, shown(main));
	}

	@Test
	public void categoryTabOpensEachTypeList() throws Exception {
		Activity main = AppTestSupport.launchApp();
		main.findViewById(R.id.assort_layout).performClick();
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.tv_assort_1) != null);
		int[] categories = { R.id.tv_assort_1, R.id.tv_assort_2, R.id.tv_assort_3, R.id.tv_assort_4, R.id.tv_assort_5, R.id.tv_assort_6 };
		String[] titles = { "动作冒险", "动作卡牌", "角色扮演", "塔防策略", "网络游戏", "休闲娱乐" };
		for (int i = 0; i < categories.length; i++) {
			TextView category = main.findViewById(categories[i]);
			assertEquals(titles[i], category.getText().toString());
			category.performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
			// Each category passes GAME_TYPE as 排行 followed by its number from 1 to 6; the third,
			// 角色扮演, passes 排行3.
			assertEquals("排行" + (i + 1), next.getStringExtra("GAME_TYPE"));
		}
	}
}
