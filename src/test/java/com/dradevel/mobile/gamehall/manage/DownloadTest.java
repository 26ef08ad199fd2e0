/*
 * Drives downloads end to end through the app's screens against the test server held by a freshly
 * launched AppHost. Each test starts from the home list or a detail page, taps a download, and
 * confirms the mobile data dialog. It then checks the finished, paused or deleted state through
 * the .apk or .apk.temp file, LoadApkManager's running count and the download manager's rows. apk
 * and expected give the path and exact content a channel of a game must end up with, so every
 * finished download is checked byte for byte. Several tests throttle
 * host.server.apkKilobytesPerSecond to keep a download running long enough to act on it, then
 * raise it to let it finish.
 */
package com.dradevel.mobile.gamehall.manage;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.ListScreens;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.DownloadSuccessContract;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.dradevel.mobile.gamehall.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Downloads started from the lists and the detail page, and the download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private AppHost host;

	@Before
	public void launch() throws Exception {
		// A new host per test, so files, database rows and server settings such as speed or range
		// support start from the launch state.
		host = new AppHost();
		host.launch();
	}

	/** The file a channel of a game downloads to, and its expected bytes. */
	private File apk(int gameid, int channel) {
		// The path is built from the channel's apkpackage and versions in the server's game data,
		// so two channels of one game get different files; the partial file is this path plus
		// ".temp".
		JSONObject download = GameData.game(host.server, gameid).getJSONArray("download").getJSONObject(channel);
		return new File(ConstantConfig.apkPath + download.getString("apkpackage") + "_"
				+ download.getString("versions") + ".apk");
	}

	private byte[] expected(int gameid, int channel) {
		// size is in megabytes as a decimal string, so "1.5" becomes round(1.5 × 1024 × 1024) =
		// 1572864 bytes.
		String mb = GameData.game(host.server, gameid).getJSONArray("download").getJSONObject(channel).getString("size");
		byte[] bytes = new byte[(int) Math.round(Double.parseDouble(mb) * 1024 * 1024)];
		for (int i = 0; i < bytes.length; i++) {
			// Each byte is (i × 31 + gameid) cut to its low eight bits; for game 3, byte 0 is 3,
			// byte 1 is 34 and byte 9 is 282 − 256 = 26. A file holding any other pattern fails
			// the check in assertDownloaded.
			bytes[i] = (byte) (i * 31 + gameid);
		}
		return bytes;
	}

	/** Waits until a channel's file is whole, and checks its bytes. */
	private void assertDownloaded(int gameid, int channel) throws Exception {
		File file = apk(gameid, channel);
		// The length is awaited first so that the byte comparison never reads a file that is still
		// being written.
		AppHost.settle(() -> file.length() == expected(gameid, channel).length);
		assertTrue(java.util.Arrays.equals(expected(gameid, channel), Files.readAllBytes(file.toPath())));
	}

	/** The id of the game in row {@code row} of the home list. */
	private int homeGame(int row) {
		// Row n of the home list is taken to show the game at index n of rank list "49" in the
		// server data, so the id comes from the data, not from the row's view.
		return host.server.data().getJSONObject("ranks").getJSONArray("49").getIntValue(row);
	}

	/**
	 * Taps a home list game's download button and agrees to use mobile data; returns that game's
	 * id.
	 */
	private int downloadHomeGame(int row) throws Exception {
		ListView list = AppHost.find(host.tab(0), R.id.nt_loading_more_list);
		// The row must exist before it can be tapped; rows arrive asynchronously after launch.
		AppHost.settle(() -> ListScreens.rows(list) > row);
		ListScreens.row(list, row).findViewById(R.id.relayout_gcenter_sc_glist_dlbtn).performClick();
		// The right button of the latest dialog is the one that accepts a download over mobile
		// data; without it nothing starts.
		ShadowDialog.getLatestDialog().findViewById(R.id.nt_nomal_dialog_right_button).performClick();
		return homeGame(row);
	}

	private ListView manager() throws Exception {
		AppHost.find(host.tab(3), R.id.me_menu_download).performClick();
		// The download menu item only starts an intent; host.open turns the last started intent
		// into a running activity.
		Activity manage = host.open(started());
		ListView list = AppHost.find(manage, R.id.downloadList);
		// The list has no adapter until the manager has read its data, so rows cannot be fetched
		// before this.
		AppHost.settle(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void aDownloadFromAListFinishesAndTheManagerOffersInstall() throws Exception {
		int first = downloadHomeGame(0);
		assertDownloaded(first, 0);
		File file = apk(first, 0);

		View done = ListScreens.row(manager(), 0);
		// The label the manager shows for a finished, not yet installed download.
		assertEquals("等待安装", ((TextView) done.findViewById(R.id.version)).getText().toString());
		done.findViewById(R.id.bt_isinstall).performClick();
		// The install button starts a view intent whose data path must be the downloaded file
		// itself.
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(file.getPath(), install.getData().getPath());
	}

	@Test
	public void pauseThenResumeFinishesWithARangedRequestAndTheSameBytes() throws Exception {
		// At 64 KB per second the file is still incomplete when the pause tap lands.
		host.server.apkKilobytesPerSecond = 64;
		int first = downloadHomeGame(0);
		File temp = new File(apk(first, 0).getPath() + ".temp");
		ListView list = manager();
		// Pausing before any byte is written would not leave a partial file to resume from.
		AppHost.settle(() -> temp.length() > 0);
		ListScreens.row(list, 0).findViewById(R.id.download_button).performClick();
		AppHost.settle(() -> LoadApkManager.getDownloadingCount() == 0);
		long[] paused = {-1};
		// Polls until two samples of the partial file's length, 300 ms apart, are equal, so the
		// writer has really stopped; paused[0] starts at −1 so the first sample can never count as
		// equal, and it is an array so the lambda can update it.
		AppHost.settle(() -> {
			long now = temp.length();
			boolean still = now == paused[0];
			paused[0] = now;
			AppHost.idle(300);
			return still;
		});
		// The pause must have come before the end, or the resume path would never be exercised.
		assertTrue(paused[0] < expected(first, 0).length);

		host.server.apkKilobytesPerSecond = 4096;
		TextView button = (TextView) ListScreens.row(list, 0).findViewById(R.id.download_button);
		// A paused row's button shows the resume label; tapping it asks about mobile data again,
		// hence the dialog click.
		assertEquals("继续", button.getText().toString());
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.nt_nomal_dialog_right_button).performClick();
		assertDownloaded(first, 0);
		// The regex needs a first digit of 1 to 9, so "bytes=0-" does not match but "bytes=65536-"
		// does: the resume must ask for the rest, not restart from zero.
		assertTrue(host.server.requests().stream().anyMatch(r -> r.matches(".*\\.apk Range: bytes=[1-9]\\d*-")));
	}

	@Test
	public void aPartFileIsStartedAfreshWhenTheServerSendsTheWholeFile() throws Exception {
		File temp = new File(apk(homeGame(0), 0).getPath() + ".temp");
		temp.getParentFile().mkdirs();
		// Plants a 50000-byte partial file, the first bytes of the right content, before any
		// download is started.
		Files.write(temp.toPath(), java.util.Arrays.copyOf(expected(homeGame(0), 0), 50000));
		// With ranges off the server answers the whole file; appending it to the 50000 planted
		// bytes would give a length that never equals the expected one, so the download must drop
		// the part file and start afresh.
		host.server.apkRanges = false;
		assertDownloaded(downloadHomeGame(0), 0);
	}

	@Test
	public void deletingAListedFinishedGameDeletesThatGameNotAnUnlistedOne() throws Exception {
		assertDownloaded(downloadHomeGame(0), 0);
		assertDownloaded(downloadHomeGame(1), 0);
		// Both finished downloads must be recorded before the manager is opened, so the query
		// order is settled.
		AppHost.settle(() -> DownloadSuccessContract.qurey().size() == 2);
		// the finished game the manager reads first loses its file, so it is no longer listed
		List<GeneralItemBean> finished = DownloadSuccessContract.qurey();
		assertTrue(apk(finished.get(0).getGameid(), 0).delete());

		ListView list = manager();
		// Only the game whose file still exists is listed.
		assertEquals(1, ListScreens.rows(list));
		ListScreens.row(list, 0).findViewById(R.id.Lin_my_pop).performLongClick();
		list.getRootView().findViewById(R.id.nt_main_nav_select_del).performClick();
		// The deleted file must be that of the second finished game, the one still listed, not the
		// one whose file was already removed.
		assertFalse(apk(finished.get(1).getGameid(), 0).exists());
	}

	@Test
	public void aRowThatShowedStartShowsADownloadOnTheDownloadDrawable() throws Exception {
		JSONObject installed = GameData.game(host.server, homeGame(0)).getJSONArray("download").getJSONObject(0);
		// Installing row 0's game at its listed version puts that row in the start state, while
		// row 1's game is downloaded slowly so it stays running.
		Screens.install(installed.getString("apkpackage"), installed.getString("versions"));
		host.server.apkKilobytesPerSecond = 64;
		downloadHomeGame(1);
		AppHost.settle(() -> LoadApkManager.getDownloadingCount() == 1);
		ListView list = AppHost.find(host.tab(0), R.id.nt_loading_more_list);
		View row = ListScreens.row(list, 0);
		ProgressBar bar = (ProgressBar) row.findViewById(R.id.gdetail_bottom_dlprogress_two);
		// the start drawable has no layer for a download's progress
		assertNull(((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.secondaryProgress));

		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, row, list);
		assertNotNull(((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.secondaryProgress));
	}

	@Test
	public void anMmGamesOwnBarKeepsItsSizeWhenTheScreenIsShownAgain() throws Exception {
		// Game 9 is the one whose detail page shows the single download bar checked here.
		Activity detail = Screens.openDetail(host, 9);
		TextView label = (TextView) detail.findViewById(R.id.nt_download_txt_danji);
		String size = GameData.game(host.server, 9).getJSONArray("download").getJSONObject(0).getString("size");
		// The bar's label is the download word followed by the channel's size in megabytes.
		assertEquals("下载 " + size + "M", label.getText().toString());
		// the user leaves the screen and comes back to it
		Instrumentation instrumentation = new Instrumentation();
		// Pause, stop and restart are called directly, as the system would on leaving and
		// returning, without recreating the activity.
		instrumentation.callActivityOnPause(detail);
		instrumentation.callActivityOnStop(detail);
		instrumentation.callActivityOnRestart(detail);
		assertEquals("下载 " + size + "M", label.getText().toString());
	}

	@Test
	public void deleteStopsTheDownloadAndRemovesItsRowAndFile() throws Exception {
		host.server.apkKilobytesPerSecond = 64;
		int first = downloadHomeGame(0);
		File temp = new File(apk(first, 0).getPath() + ".temp");
		ListView list = manager();
		AppHost.settle(() -> temp.length() > 0);
		ListScreens.row(list, 0).findViewById(R.id.chacha_seucce).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		AppHost.settle(() -> LoadApkManager.getDownloadingCount() == 0);
		// Gives the stopped task time to finish its cleanup before the files are checked.
		AppHost.idle(500);
		assertFalse(temp.exists());
		assertFalse(apk(first, 0).exists());
		// With its only row removed, the manager shows its empty view.
		assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.nt_list_empty).getVisibility());
	}

	@Test
	public void aSecondChannelOfTheSameGameGetsItsOwnFileAndStopsOnItsOwn() throws Exception {
		Activity detail = Screens.openDetail(host, 1);
		host.server.apkKilobytesPerSecond = 64;
		// Starts both channels of game 1, each confirmed through the mobile data dialog.
		for (int channel : new int[] {R.id.nt_download_process_360, R.id.nt_download_process_baidu}) {
			detail.findViewById(channel).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.nt_nomal_dialog_right_button).performClick();
		}
		AppHost.settle(() -> LoadApkManager.getDownloadingCount() == 2);
		// the 360 button of a running download stops that channel, not the one chosen last
		detail.findViewById(R.id.nt_download_process_360).performClick();
		// The count drops at once, without waiting, after the 360 button is tapped.
		assertEquals(1, LoadApkManager.getDownloadingCount());
		assertEquals("Baidu V", LoadApkManager.getDownloadItems().get(0).getChannel());

		host.server.apkKilobytesPerSecond = 4096;
		// Channel index 1 of game 1's data is the remaining one, which must finish whole while
		// channel 0 leaves no file.
		assertDownloaded(1, 1);
		assertFalse(apk(1, 0).exists());
	}
}
