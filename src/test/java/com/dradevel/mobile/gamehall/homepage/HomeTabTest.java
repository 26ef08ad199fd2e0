/*
 * Checks the home tab, and detail pages opened from the app, against host.server.data(). Covers
 * the first and later pages of ranking 49, the banner and its auto-advance, sections drawn from
 * ranking 45, gifts and events, a recreated home screen, download buttons, and the failure state
 * with the server stopped. openHome must run before home and list are used, since it fills both
 * from tab 0. Some tests stop the server, so restart starts it again after each test.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.ListScreens;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.detail.DetailInfoActivity;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.start.AppHost;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	private AppHost host;
	private Activity home;
	private ListView list;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.launch();
	}

	@After
	public void restart() {
		host.server.start();
	}

	private void openHome() throws Exception {
		home = host.tab(0);
		list = AppHost.find(home, R.id.nt_loading_more_list);
	}

	@Test
	public void showsBannerSectionsAndFirstPageOfGames() throws Exception {
		openHome();
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		List<String> expected = GameData.rankNames(host.server, "49");
		// The first page holds six games: the first six of ranking 49, in order.
		assertEquals(expected.subList(0, 6), ListScreens.names(list));

		ViewPager banner = AppHost.find(home, R.id.newnow_top_viewpage);
		// The banner must have one page per entry of position list 20.
		assertEquals(host.server.data().getJSONObject("positions").getJSONArray("20").size(),
				banner.getAdapter().getCount());
		StringBuilder texts = new StringBuilder();
		AppHost.texts(home.getWindow().getDecorView(), texts);
		// The first six names of ranking 45, the first gift's title and the first event's title
		// must each appear somewhere on screen.
		for (String game : GameData.rankNames(host.server, "45").subList(0, 6)) {
			assertTrue(game, texts.indexOf(game) >= 0);
		}
		assertTrue(texts.indexOf(host.server.data().getJSONArray("gifts").getJSONObject(0).getString("title")) >= 0);
		assertTrue(texts.indexOf(host.server.data().getJSONObject("home").getJSONArray("events")
				.getJSONObject(0).getString("title")) >= 0);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPages() throws Exception {
		openHome();
		// Pages of six: 6 rows, then 12 after one scroll, then 15 after another, which must be all
		// of ranking 49; the last page is asked for at offset 12.
		AppHost.settle(() -> ListScreens.rows(list) == 6);
		ListScreens.scrollToEnd(list);
		AppHost.settle(() -> ListScreens.rows(list) == 12);
		ListScreens.scrollToEnd(list);
		AppHost.settle(() -> ListScreens.rows(list) == 15);
		assertEquals(GameData.rankNames(host.server, "49"), ListScreens.names(list));
		assertTrue(host.server.requests().contains("GET /APP/GameRank/id/49/limit/6/offset/12"));
	}

	@Test
	public void tappingAGameOpensItsDetailThroughMainActivity() throws Exception {
		openHome();
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		// Taps the single_layout inside the second row; the started intent is read from
		// MainActivity.
		ListScreens.row(list, 1).findViewById(R.id.single_layout).performClick();
		Intent started = shadowOf(host.main).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), started.getComponent().getClassName());
		int second = host.server.data().getJSONObject("ranks").getJSONArray("49").getIntValue(1);
		// The detail intent must carry the second id of ranking 49.
		assertEquals(second, IntentUtils.getDetailGameInfo(started).getGameid());
	}

	@Test
	public void tappingTheBannerRestartsItsAutoAdvanceInsteadOfAddingOne() throws Exception {
		openHome();
		ViewPager banner = AppHost.find(home, R.id.newnow_top_viewpage);
		AppHost.settle(() -> banner.getAdapter().getCount() > 2);
		// Two taps. If each tap added its own auto-advance, the banner would move more than one
		// page during the wait.
		for (int tap = 0; tap < 2; tap++) {
			long now = SystemClock.uptimeMillis();
			banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		int shown = banner.getCurrentItem();
		// Runs the main looper 5.1 seconds ahead, and exactly one advance must happen, wrapping
		// past the end: with 5 pages, page 4 goes to page 0.
		ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
		assertEquals((shown + 1) % banner.getAdapter().getCount(), banner.getCurrentItem());
	}

	@Test
	public void aRecreatedHomeScreenKeepsOneHomeList() throws Exception {
		ActivityController<HomePageActivity> screen = Robolectric.buildActivity(HomePageActivity.class).setup();
		// Recreating must leave homepage_lin with a single child, not one per creation.
		screen.recreate();
		assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.homepage_lin)).getChildCount());
	}

	@Test
	public void beforeAGamesInfoArrivesItsChannelButtonsOnlyTellTheUser() throws Exception {
		host.server.stop(); // the game's info never arrives
		GeneralItemBean tapped = new GeneralItemBean();
		tapped.setGameid(2);
		IntentUtils.startDetail(host.main, tapped);
		Activity detail = host.open(Screens.started());
		// With no game info, the Anqu button must only show a toast.
		detail.findViewById(R.id.nt_download_process_Anqu).performClick();
		assertEquals("暂时没有anqu版的下载，请您选择别的下载源。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterAPauseTheDetailPageStillCountsANewDownload() throws Exception {
		Activity detail = Screens.openDetail(host, 2);
		// paused and resumed without being stopped, as under a screen that does not cover it all
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(detail);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(detail);
		// A slow download keeps it running while the count is checked; the count must reach 1 even
		// after the pause and resume.
		host.server.apkKilobytesPerSecond = 64;
		detail.findViewById(R.id.nt_download_process_Anqu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.nt_nomal_dialog_right_button).performClick();
		TextView count = (TextView) detail.findViewById(R.id.nav_top_download_num);
		AppHost.settle(() -> "1".equals(count.getText().toString()));
		// The download is then sped up and awaited, so it does not run past the end of the test.
		host.server.apkKilobytesPerSecond = 4096;
		AppHost.settle(() -> LoadApkManager.getDownloadingCount() == 0);
	}

	@Test
	public void withTheServerDownTheListShowsItsFailure() throws Exception {
		// With the server stopped before the tab opens, the first page must fail: the failure view
		// shows, the content view is gone and the list has no rows.
		host.server.stop();
		openHome();
		View fail = home.findViewById(R.id.nt_listloading_fail);
		AppHost.settle(() -> fail.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.nt_listloading_content).getVisibility());
		assertEquals(0, ListScreens.rows(list));
	}
}
