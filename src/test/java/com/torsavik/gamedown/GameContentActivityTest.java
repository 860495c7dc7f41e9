/*
 * Drives the game detail screen through the UI of a freshly launched app. Each test starts from
 * the main screen made in setUp, taps into a game, and asserts on what the screen fills in from
 * the server the Server rule provides. openHeaderGame is the shared entry: it opens the recommend
 * header's game and waits until the first ten comment rows are listed, so later assertions see a
 * settled page. comment reads one row through the list's adapter, shifted past the list header.
 * The tests cover details and gallery, comment paging and gifts, gift codes running out, a posted
 * comment appearing after resume, refused comments, and a resume racing the first load.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavik.gamedown.serviceinterface.Config;
import com.torsavik.gamedown.views.XListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameContentActivityTest {

	/**
	 * Being a JUnit rule, it wraps every test in this class; the screens below are expected to
	 * load their data from this server.
	 */
	@Rule
	public final AppTestSupport.Server server = new AppTestSupport.Server();

	/**
	 * The main screen, launched again for each test by setUp; every test taps from it into another
	 * screen.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		// launchLoadedApp is used here instead of launchApp, and the tests go on to tap the
		// header, a grid item and a banner of main without waiting for them first.
		main = AppTestSupport.launchLoadedApp();
	}

	/** The game page of the recommend tab's header game (龙域勇者: gifts, twelve comments, no banner). */
	private ActivityController<? extends Activity> openHeaderGame() throws Exception {
		// The header row starts the game screen, and openNext hands back that screen's controller,
		// so callers can pause and resume it.
		main.findViewById(R.id.ll_recommend_title).performClick();
		ActivityController<? extends Activity> game = AppTestSupport.openNext(main);
		XListView comments = game.get().findViewById(R.id.xlv_gameContent_comment);
		// Ten rows is the first page of comments; waiting here keeps callers from reading a
		// half-filled list. This game has twelve comments, so the footer stays up for a second
		// page.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments) == 10);
		return game;
	}

	/**
	 * Builds the row's view from the adapter at row + 1, because adapter position 0 is the list
	 * header: row 0 reads position 1. A null convertView makes a fresh view on each call.
	 */
	private static String comment(XListView comments, int row, int field) {
		return ((TextView) comments.getAdapter().getView(row + 1, null, comments).findViewById(field)).getText().toString();
	}

	@Test
	public void showsTheGameItsGalleryCommentsAndGifts() throws Exception {
		Activity game = openHeaderGame().get();
		XListView comments = game.findViewById(R.id.xlv_gameContent_comment);

		assertEquals("游戏详情", AppTestSupport.text(game, R.id.tv_title_name));
		assertEquals("龙域勇者", AppTestSupport.text(game, R.id.tv_gameContent_name));
		assertEquals("动作冒险|86.5M", AppTestSupport.text(game, R.id.tv_gameContent_typeSize));
		assertEquals("热血动作冒险，斩龙救世", AppTestSupport.text(game, R.id.tv_gameContent_intro));
		assertTrue(AppTestSupport.text(game, R.id.tv_gameContent_content).startsWith("在龙之大陆上"));
		// This game has no banner, so the image view still has its background; in the banner game
		// test the background is null once a drawable is loaded.
		assertNotNull(game.findViewById(R.id.img_gameContent_banner).getBackground());
		assertEquals(2, ((LinearLayout) game.findViewById(R.id.ll_gameContent_hs)).getChildCount());
		// Comments are listed newest first: row 0 is 玩家12 here, and after the second page row 11
		// is 玩家1.
		assertEquals("玩家12", comment(comments, 0, R.id.tv_commend_list_user));
		assertEquals(View.VISIBLE, game.findViewById(R.id.ll_gameContent_gift).getVisibility());
		ListView gifts = game.findViewById(R.id.lv_gameContent_gifts);
		// The gift list fills in after the rest of the page, so it is waited for rather than read
		// at once.
		AppTestSupport.waitUntil(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);

		// the second page of comments is appended, and being short it hides the footer
		TextView footer = comments.findViewById(R.id.tv_xlistview_footer_hint);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// Twelve rows means the two comments of page 2 were added after the first ten, not swapped
		// in for them.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments) == 12);
		assertEquals("玩家1", comment(comments, 11, R.id.tv_commend_list_user));
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void gameWithoutGiftsHidesThemAndBannerGameShowsItsBanner() throws Exception {
		((GridView) main.findViewById(R.id.gv_recommend_newGame)).performItemClick(null, 1, 1);
		// Grid position 1 is the new-game section's second game, which has no gifts, so its whole
		// gift block is GONE.
		Activity noGifts = AppTestSupport.openNext(main).get();
		assertEquals("星际卡牌", AppTestSupport.text(noGifts, R.id.tv_gameContent_name));
		assertEquals(View.GONE, noGifts.findViewById(R.id.ll_gameContent_gift).getVisibility());

		main.findViewById(R.id.img_recommend_banners_one).performClick();
		Activity withBanner = AppTestSupport.openNext(main).get();
		ImageView banner = withBanner.findViewById(R.id.img_gameContent_banner);
		// The banner game loads its picture into the view's drawable later, so the test waits for
		// it; after that the background is expected to be null, the opposite of the header game.
		AppTestSupport.waitUntil(() -> banner.getDrawable() != null);
		assertNull(banner.getBackground());
	}

	@Test
	public void eachGiftTapHandsOutANewCodeUntilNoneAreLeft() throws Exception {
		Activity game = openHeaderGame().get();
		ListView gifts = game.findViewById(R.id.lv_gameContent_gifts);
		AppTestSupport.waitUntil(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);
		View starter = gifts.getAdapter().getView(0, null, gifts);
		assertEquals("新手礼包", ((TextView) starter.findViewById(R.id.tv_gift_list_name)).getText().toString());

		// Starts as null, so the first code only has to differ from null.
		String previous = null;
		// Four taps on the same gift: the first three are each expected to return a new code, and
		// the fourth to find none left.
		for (int i = 0; i < 4; i++) {
			starter.findViewById(R.id.tv_gift_list_get).performClick();
			AppTestSupport.waitUntil(() -> AppTestSupport.alertMessage() != null);
			String message = AppTestSupport.alertMessage();
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			if (i < 3) {
				assertTrue(message, message.startsWith("您的礼包为："));
				// Each code must differ from the one before it, so two taps in a row never yield
				// the same code.
				assertNotEquals(previous, message);
				previous = message;
			} else {
				assertEquals("暂时无法获取礼包", message);
			}
		}
	}

	@Test
	public void commentIsPostedAndListedWhenTheGamePageResumes() throws Exception {
		ActivityController<? extends Activity> game = openHeaderGame();
		// The title menu icon opens the comment screen. The game page is paused first, as it would
		// be when another screen covers it, so the later resume is what reloads its comments.
		game.get().findViewById(R.id.img_title_menu).performClick();
		game.pause();
		Activity commend = AppTestSupport.openNext(game.get()).get();
		assertEquals("游戏评论", AppTestSupport.text(commend, R.id.tv_title_name));

		((EditText) commend.findViewById(R.id.edt_commend)).setText("打龙的手感真好");
		commend.findViewById(R.id.tv_title_menu_text).performClick();
		AppTestSupport.waitUntil(commend::isFinishing);
		// Config.get_commend is called directly with "1" and 1, to check the server holds the
		// comment before the game page is looked at.
		assertTrue(Config.get_commend("1", 1).contains("打龙的手感真好"));

		// Resuming makes the game page fetch its comments again, and the new comment is expected
		// at the top.
		game.resume();
		XListView comments = game.get().findViewById(R.id.xlv_gameContent_comment);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(comments) > 0
				&& comment(comments, 0, R.id.tv_commend_list_content).equals("打龙的手感真好"));
		// The poster is shown as Build.MODEL, the device model name.
		assertEquals(Build.MODEL, comment(comments, 0, R.id.tv_commend_list_user));
		// Still ten rows: the reload replaces the first page instead of adding to the rows already
		// shown.
		assertEquals(10, AppTestSupport.rows(comments));
	}

	@Test
	public void emptyOrRefusedCommentShowsItsAlertAndStays() throws Exception {
		ActivityController<? extends Activity> game = openHeaderGame();
		game.get().findViewById(R.id.img_title_menu).performClick();
		Activity commend = AppTestSupport.openNext(game.get()).get();

		// With the box empty, the screen itself refuses the post, so the alert is read without
		// waiting for a reply.
		commend.findViewById(R.id.tv_title_menu_text).performClick();
		assertEquals("请输入评论内容", AppTestSupport.alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// only spaces pass the screen's check, and the server refuses them
		((EditText) commend.findViewById(R.id.edt_commend)).setText("   ");
		commend.findViewById(R.id.tv_title_menu_text).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.alertMessage() != null);
		assertEquals("故障，暂时无法提交", AppTestSupport.alertMessage());
		// A refused post leaves the comment screen open, so the user can try again.
		assertTrue(!commend.isFinishing());
	}

	@Test
	public void resumingAgainWhileCommentsLoadListsThemOnce() throws Exception {
		// Made before the game page opens. The pause and resume come before releaseAndSettle, so
		// the second resume happens while the first comment load is still pending; ten rows, not
		// twenty, shows the list was filled only once.
		AppTestSupport.HeldTasks tasks = new AppTestSupport.HeldTasks();
		main.findViewById(R.id.ll_recommend_title).performClick();
		ActivityController<? extends Activity> game = AppTestSupport.openNext(main);
		game.pause().resume();
		tasks.releaseAndSettle();
		assertEquals(10, AppTestSupport.rows(game.get().findViewById(R.id.xlv_gameContent_comment)));
	}
}
