/*
 * Opens game 1's detail page the way a tap does and checks it against game 1's entry in
 * host.server.data(): info, screenshots, gifts, collecting, comments, sharing, install prompts,
 * the gallery, guide rows and the collapsible description. Each test starts from a fresh AppHost,
 * and launch reads the expected game once. Screens.openDetail returns only when the page shows the
 * game's name, so later checks see loaded info. Tests that leave a page and come back finish it
 * and open a new one, so the second page can show only what outlived the first.
 */
package com.dradevel.mobile.gamehall.detail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dradevel.mobile.gamehall.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {

	private AppHost host;
	private JSONObject game;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.launch();
		// Game 1 is the game that every test here opens or checks against.
		game = GameData.game(host.server, 1);
	}

	private Activity openDetail() throws Exception {
		return Screens.openDetail(host, game.getIntValue("gameid"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheGamesInfoScreenshotsAndGifts() throws Exception {
		Activity detail = openDetail();
		// The size is shown with an M appended, and the view named gsize holds the game's type.
		assertEquals(game.getString("size") + "M", text(detail, R.id.head_size));
		assertEquals(game.getString("game_type"), text(detail, R.id.gdetail_gitem_frag_gsize));
		assertEquals(game.getString("description"), text(detail, R.id.content_tv));
		AdapterView<?> shots = (AdapterView<?>) detail.findViewById(R.id.gdetail_preview_horizonlistview);
		assertEquals(game.getJSONArray("images").size(), shots.getAdapter().getCount());
		StringBuilder texts = new StringBuilder();
		AppHost.texts(detail.findViewById(R.id.gamedetail_gift), texts);
		for (Object gift : host.server.data().getJSONArray("gifts")) {
			JSONObject g = (JSONObject) gift;
			// Each gift's title must appear in the gift section exactly when the gift belongs to
			// game 1; the message names the gift whose check failed.
			assertEquals(g.getString("title"), g.getIntValue("gameid") == 1, texts.indexOf(g.getString("title")) >= 0);
		}
	}

	@Test
	public void aCollectedGameIsShownCollectedWhenReopened() throws Exception {
		Activity detail = openDetail();
		detail.findViewById(R.id.collectBtn).performClick();
		// The toast is compared with the app's own string resource, so the check holds whatever
		// text that resource has.
		assertEquals(detail.getString(R.string.collect_succ), ShadowToast.getTextOfLatestToast());
		detail.finish();
		// A new page, not the finished one, so the collected state must come from what outlived
		// the first page.
		Activity again = openDetail();
		assertEquals(View.VISIBLE, again.findViewById(R.id.cancelBtn).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.collectBtn).getVisibility());
	}

	@Test
	public void aPostedCommentIsCountedAndListed() throws Exception {
		Activity detail = openDetail();
		// The post button is clicked only once it has a listener, which is set some time after the
		// page opens.
		AppHost.settle(() -> detail.findViewById(R.id.comment_post).hasOnClickListeners());
		detail.findViewById(R.id.comment_post).performClick();
		// Signed out, the first tap opens a login dialog. Its login_sina button signs in, so the
		// second tap opens the comment dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.login_sina).performClick();
		detail.findViewById(R.id.comment_post).performClick();
		Dialog comment = ShadowDialog.getLatestDialog();
		((EditText) comment.findViewById(R.id.comment_content)).setText("好玩");
		comment.findViewById(R.id.comment_submit).performClick();
		AppHost.settle(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));

		detail.finish();
		Activity again = openDetail();
		// The count reads (1) once the reopened page has fetched the new comment.
		AppHost.settle(() -> "(1)".equals(text(again, R.id.gdetail_commentcount)));
		ListView comments = (ListView) again.findViewById(R.id.commentList);
		View row = comments.getAdapter().getView(0, null, comments);
		StringBuilder texts = new StringBuilder();
		AppHost.texts(row, texts);
		assertTrue(texts.toString(), texts.indexOf("好玩") >= 0);
		// showing the row again reads its votes, it casts none
		View shown = comments.getAdapter().getView(0, null, comments);
		// Gives any vote request from the second getView time to land before the counts are read.
		AppHost.idle(200);
		assertEquals("0", ((TextView) shown.findViewById(R.id.gdetail_comment_ding)).getText().toString());
		assertEquals("0", ((TextView) shown.findViewById(R.id.gdetail_comment_cai)).getText().toString());
	}

	@Test
	public void aPageOpenedByTheGamesIdAloneSharesThatGame() throws Exception {
		IntentUtils.startDetail(host.main, "1", game.getString("game_type"));
		Activity detail = host.open(started());
		// The page starts from the id string and the game type alone, so the test waits until the
		// share button is actually on screen.
		AppHost.settle(() -> detail.findViewById(R.id.shareBtn) != null && detail.findViewById(R.id.shareBtn).isShown());
		detail.findViewById(R.id.shareBtn).performClick();
		StringBuilder texts = new StringBuilder();
		AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
		// The shared text must hold the game's name, a newline, then the game's web address for id
		// 1.
		assertTrue(texts.toString(), texts.indexOf(game.getString("typename")
				+ "\nhttp://api.gamesite.example/index.php/APP/Game_web/id/1") >= 0);
	}

	@Test
	public void aClosedPageNoLongerAsksToInstallItsGame() throws Exception {
		GeneralItemBean tapped = new GeneralItemBean();
		tapped.setGameid(1);
		IntentUtils.startDetail(host.main, tapped);
		// Built through a controller rather than host.open, so the test can pause, stop and
		// destroy the page itself.
		ActivityController<DetailInfoActivity> page = Robolectric.buildActivity(DetailInfoActivity.class, started()).setup();
		// Waits until the download bar is shown before it is tapped.
		AppHost.settle(() -> page.get().findViewById(R.id.downlayout) != null && page.get().findViewById(R.id.downlayout).isShown());
		// only the prompt of the 下载完成自动安装 setting, on by default
		assertEquals(1, Screens.installPromptsAfterClosing(host, page, R.id.downlayout));
	}

	@Test
	public void aScreenshotTapOpensTheGalleryAtThatPicture() throws Exception {
		Activity detail = openDetail();
		AdapterView<?> shots = (AdapterView<?>) detail.findViewById(R.id.gdetail_preview_horizonlistview);
		// Taps the third screenshot. The gallery must open at index 2 and hold that image's src at
		// the same index.
		shots.performItemClick(null, 2, 2);
		Activity gallery = host.open(started());
		// The Gallery is the first child of the gallery screen's content view.
		Gallery pictures = (Gallery) ((android.view.ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pictures.getSelectedItemPosition());
		assertEquals(game.getJSONArray("images").getJSONObject(2).getString("src"),
				pictures.getAdapter().getItem(2));
	}

	@Test
	public void aGuideRowOpensThatGuideNotTheNewestArticle() throws Exception {
		Activity detail = openDetail();
		// Guide rows are added after the page has loaded, so the test waits for at least one.
		AppHost.settle(() -> ((android.view.ViewGroup) detail.findViewById(R.id.gamedetail_gonglv)).getChildCount() > 0);
		((android.view.ViewGroup) detail.findViewById(R.id.gamedetail_gonglv)).getChildAt(0).performClick();
		GeneralItemBean opened = (GeneralItemBean) started().getSerializableExtra("newsBean");
		// The opened article's id must belong to a gonglue article in the data.
		assertEquals("gonglue", articleCategory(opened.getId()));
	}

	@Test
	public void theDescriptionExpandsAgainAfterACollapse() throws Exception {
		Activity detail = openDetail();
		TextView description = (TextView) detail.findViewById(R.id.content_tv);
		// Clicking more_log_one and then more_log_two must leave the description at two lines; a
		// tap on the text then lifts the limit to Integer.MAX_VALUE.
		detail.findViewById(R.id.more_log_one).performClick();
		detail.findViewById(R.id.more_log_two).performClick();
		assertEquals(2, description.getMaxLines());
		description.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
	}

	/**
	 * Linear search by id. It returns null when no article has that id, which then fails the
	 * equality check.
	 */
	private String articleCategory(String id) {
		for (Object a : host.server.data().getJSONArray("articles")) {
			if (id.equals(((JSONObject) a).getString("id"))) {
				return ((JSONObject) a).getString("category");
			}
		}
		return null;
	}
}
