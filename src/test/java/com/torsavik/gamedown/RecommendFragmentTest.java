/*
 * Tests the recommend tab, which loads a header game, three grids of four games each and two
 * banners, each opening a game screen. The more links open game lists, resuming during the load
 * must not load anything twice, and a stopped server shows a network alert. openedGame checks that
 * the last started intent targets the game screen and returns its Game_Name.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavik.gamedown.activity.GameContentActivity;
import com.torsavik.gamedown.activity.GameListActivity;
import com.torsavik.gamedown.activity.MainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	private static String openedGame(Activity main) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
		// next activity started.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GameContentActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("Game_Name");
	}

	@Test
	public void loadsHeaderGridsAndBannersAndEachOpensItsGame() throws Exception {
		Activity main = AppTestSupport.launchApp();
		ImageView bannerOne = main.findViewById(R.id.img_recommend_banners_one);
		ImageView bannerTwo = main.findViewById(R.id.img_recommend_banners_two);
		// The second banner comes last in the loading chain, so once it is visible every section
		// has loaded.
		AppTestSupport.waitUntil(() -> bannerTwo.getVisibility() == View.VISIBLE);

		assertEquals("龙域勇者", ((TextView) main.findViewById(R.id.tv_recommend_title_name)).getText().toString());
		assertEquals("15230人在玩", ((TextView) main.findViewById(R.id.tv_recommend_title_downNo)).getText().toString());
		int[] grids = { R.id.gv_recommend_newGame, R.id.gv_recommend_boutiqueGame, R.id.gv_recommend_appGame };
		String[] firsts = { "勇者传说", "三国卡牌志", "王国守卫" };
		for (int i = 0; i < grids.length; i++) {
			GridView grid = main.findViewById(grids[i]);
			assertEquals(4, grid.getAdapter().getCount());
			// The section around each grid is visible here; in the failed-reply test,
			// ll_recommend_newGame is GONE.
			assertEquals(View.VISIBLE, ((View) grid.getParent()).getVisibility());
			// Grid position 0 is the first game, because grids have no header offset.
			grid.performItemClick(null, 0, 0);
			assertEquals(firsts[i], openedGame(main));
		}
		assertEquals(View.VISIBLE, bannerOne.getVisibility());

		main.findViewById(R.id.ll_recommend_title).performClick();
		assertEquals("龙域勇者", openedGame(main));
		bannerOne.performClick();
		assertEquals("勇者传说", openedGame(main));
		bannerTwo.performClick();
		assertEquals("幻想之旅", openedGame(main));
	}

	@Test
	public void resumingAgainWhileLoadingLoadsEachSectionOnce() throws Exception {
		// Made before the activity is built, so tasks.started() counts the loading work started at
		// setup.
		AppTestSupport.HeldTasks tasks = new AppTestSupport.HeldTasks();
		ActivityController<MainFragment> controller = Robolectric.buildActivity(MainFragment.class).setup();
		// The pause and resume happen before releaseAndSettle, while the first load is still held.
		controller.pause().resume();
		tasks.releaseAndSettle();

		// one chain only: the header, three grids, the banners
		assertEquals(5, tasks.started());
		Activity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_recommend_banners_two).getVisibility());
		assertEquals("龙域勇者", ((TextView) main.findViewById(R.id.tv_recommend_title_name)).getText().toString());
		for (int grid : new int[] { R.id.gv_recommend_newGame, R.id.gv_recommend_boutiqueGame, R.id.gv_recommend_appGame }) {
			assertEquals(4, ((GridView) main.findViewById(grid)).getAdapter().getCount());
		}
	}

	@Test
	public void moreOpensEachSectionList() throws Exception {
		Activity main = AppTestSupport.launchApp();
		int[] mores = { R.id.tv_recommend_newGame_more, R.id.tv_recommend_boutiqueGame_more, R.id.tv_recommend_appGame_more };
		for (int i = 0; i < mores.length; i++) {
			main.findViewById(mores[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
			// GAME_TYPE is 推荐 followed by 1, 2 or 3, in the order new, boutique, app.
			assertEquals("推荐" + (i + 1), next.getStringExtra("GAME_TYPE"));
		}
	}

	@Test
	public void failedReplyShowsNetworkErrorAndLoadsNothing() throws Exception {
		// The server is stopped before launch, so the first request of the chain fails.
		server.stop();
		Activity main = AppTestSupport.launchApp();
		AppTestSupport.waitUntil(() -> AppTestSupport.alertMessage() != null);

		assertEquals("当前网络出错，请稍后重试", AppTestSupport.alertMessage());
		assertEquals(View.GONE, main.findViewById(R.id.ll_recommend_newGame).getVisibility());
		// The grid gets no adapter when nothing has loaded.
		assertNull(((GridView) main.findViewById(R.id.gv_recommend_newGame)).getAdapter());
	}
}
