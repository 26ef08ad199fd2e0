/*
 * Opens the gift list from the home tab, and a gift's detail page from a row. Checks names,
 * paging, retry after a failed load, claiming signed out and signed in, an empty code pool, taohao
 * codes, and that a closed gift page stops listening for downloads. Expected values come from the
 * gifts array of host.server.data(). Several tests edit that array in place before opening a
 * screen and expect the screen to reflect the edit. Claiming tests first register a user and
 * install the gift's game.
 */
package com.dradevel.mobile.gamehall.gift;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.ListScreens;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.mine.UserLoginActivity;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dradevel.mobile.gamehall.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift list and a gift's detail page, reached from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	private AppHost host;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.launch();
	}

	/**
	 * Read anew from host.server.data() on each call, so it sees any in-place edits a test has
	 * made.
	 */
	private JSONArray gifts() {
		return host.server.data().getJSONArray("gifts");
	}

	private JSONObject gift(int index) {
		return gifts().getJSONObject(index);
	}

	private ListView giftList() throws Exception {
		AppHost.find(host.tab(0), R.id.game_gift).performClick();
		Activity giftScreen = host.open(started());
		return AppHost.find(giftScreen, R.id.nt_loading_more_list);
	}

	/** Opens a gift from the list, as a tap on its row does. */
	private Activity openGift(int index) throws Exception {
		ListView list = giftList();
		// The row at index must exist before it is tapped. The detail page counts as loaded once
		// countTxt ends with /sum; for a sum of 100 it might read 60/100.
		AppHost.settle(() -> ListScreens.rows(list) > index);
		ListScreens.row(list, index).performClick();
		Activity detail = host.open(started());
		TextView count = AppHost.find(detail, R.id.countTxt);
		AppHost.settle(() -> count.getText().toString().endsWith("/" + gift(index).getString("sum")));
		return detail;
	}

	/** The gift's game is on the phone, as claiming needs. */
	private void installGameOf(int index) {
		// Only the package name of the game's first download entry is registered with the package
		// manager.
		JSONObject download = GameData.game(host.server, gift(index).getIntValue("gameid"))
				.getJSONArray("download").getJSONObject(0);
		PackageInfo info = new PackageInfo();
		info.packageName = download.getString("apkpackage");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTheGiftsAndPages() throws Exception {
		ListView list = giftList();
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		ListScreens.scrollToEnd(list);
		// After scrolling, the list must hold every gift. Each row's nameTxt must show that gift's
		// typename, in data order.
		AppHost.settle(() -> ListScreens.rows(list) == gifts().size());
		List<String> shown = new ArrayList<String>();
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < gifts().size(); i++) {
			shown.add(((TextView) ListScreens.row(list, i).findViewById(R.id.nameTxt)).getText().toString());
			expected.add(gift(i).getString("typename"));
		}
		assertEquals(expected, shown);
	}

	@Test
	public void aFailedFirstPageOffersARetryThatShowsTheList() throws Exception {
		// Requests to the gift list's path fail while failing is set, so the first page load ends
		// on the retry view.
		host.server.failing = "/index.php/APP/kalist";
		ListView list = giftList();
		// The retry view is found under the list's parent, beside the list.
		View retry = ((View) list.getParent()).findViewById(R.id.nt_listloading_fail);
		AppHost.settle(() -> retry.getVisibility() == View.VISIBLE);
		host.server.failing = null;
		retry.performClick();
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		// After a successful retry, the failure view must be hidden again.
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void claimingWhileSignedOutOpensLoginAndSendsNoRequest() throws Exception {
		Activity detail = openGift(0);
		detail.findViewById(R.id.noTxt).performClick();
		// The tap must open the login screen instead of claiming.
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		// Gives a claim request time to go out, then checks that no getkey request was ever made.
		AppHost.idle(300);
		assertFalse(host.server.requests().stream().anyMatch(r -> r.contains("getkey")));
	}

	@Test
	public void aSignedInClaimShowsACodeFromThePoolAndListsItUnderMyGifts() throws Exception {
		Screens.register(host, "13800138000", "secret1");
		installGameOf(0);
		Activity detail = openGift(0);
		// Codes left before the claim: a sum of 100 and a nownum of 40 give 60, so 59/100 is
		// expected after the claim.
		int left = gift(0).getIntValue("sum") - gift(0).getIntValue("nownum");
		detail.findViewById(R.id.noTxt).performClick();
		// The pool's first code is the one the claim must hand out.
		String firstCode = gift(0).getJSONArray("codes").getString(0);
		AppHost.settle(() -> firstCode.equals(text(detail, R.id.validCodeTxt)));
		assertEquals((left - 1) + "/" + gift(0).getString("sum"), text(detail, R.id.countTxt));

		// The claimed code must also appear as the first row of 我 → my gifts.
		AppHost.find(host.tab(3), R.id.btn_me_mygift).performClick();
		Activity myGifts = host.open(started());
		ListView list = AppHost.find(myGifts, R.id.listView);
		AppHost.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(firstCode, ((TextView) row.findViewById(R.id.validCodeTxt)).getText().toString());
	}

	@Test
	public void aBeginDateWithoutATimeCountsAsBegun() throws Exception {
		// A begin date with no time part; the claim button must still be visible.
		gift(0).put("begindate", "2026-10-01");
		Activity detail = openGift(0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.noTxt).getVisibility());
	}

	@Test
	public void anEmptyPoolShowsTheServersMessage() throws Exception {
		Screens.register(host, "13800138000", "secret1");
		installGameOf(0);
		// Empties the code pool before the page opens. The claim must then show the 礼包已领完 toast,
		// and the button must stay visible.
		gift(0).getJSONArray("codes").clear();
		Activity detail = openGift(0);
		detail.findViewById(R.id.noTxt).performClick();
		AppHost.settle(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.noTxt).getVisibility());
	}

	@Test
	public void aGiftPageThatIsLeftStopsHearingDownloads() throws Exception {
		ListView list = giftList();
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		ListScreens.row(list, 0).performClick();
		ActivityController<GiftDetailActivity> page = Robolectric.buildActivity(GiftDetailActivity.class, started()).setup();
		AppHost.find(page.get(), R.id.countTxt);
		// Counts the GiftdetailFragment listeners registered with LoadApkManager while the page
		// lives; destroying the page must remove exactly one.
		long hearing = giftPagesHearingDownloads();
		page.pause().stop().destroy();
		assertEquals(hearing - 1, giftPagesHearingDownloads());
	}

	private static long giftPagesHearingDownloads() {
		return LoadApkManager.mRegListener.stream().filter(l -> l instanceof GiftdetailFragment).count();
	}

	@Test
	public void taohaoShowsACodeOthersClaimed() throws Exception {
		int taohao = 2;
		// Gift index 2 must be marked as taohao in the data.
		assertEquals("1", gift(taohao).getString("istaohao"));
		Activity detail = openGift(taohao);
		View button = detail.findViewById(R.id.taohaoTxt);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		AppHost.settle(() -> text(detail, R.id.validCodeTxt).length() > 0);
		// The shown code must be one of the gift's handed codes.
		assertTrue(gift(taohao).getJSONArray("handed").contains(text(detail, R.id.validCodeTxt)));
	}
}
