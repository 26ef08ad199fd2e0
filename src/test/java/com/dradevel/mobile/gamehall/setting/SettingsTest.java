/*
 * Robolectric tests that drive the settings and feedback screens through their views. Each test
 * gets a freshly launched AppHost from launch(), and settings() opens the screen from tab 3. The
 * first two tests change a value, finish the screen and reopen it, so they check what was stored
 * rather than what the old views still show. The first test then downloads a game from the list on
 * tab 0 and checks that no installer is started. The feedback tests check what reaches
 * host.server, or what the user is told when the send fails.
 */
package com.dradevel.mobile.gamehall.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.ListScreens;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.dradevel.mobile.gamehall.Screens.started;
import static com.dradevel.mobile.gamehall.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Settings and feedback, reached from 我 → 设置. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private AppHost host;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.launch();
	}

	/**
	 * Taps the settings button on tab 3 and wraps the intent that started() returns into an
	 * Activity with host.open. It needs launch() to have run first. The switch lookup's result is
	 * not used before the screen is returned.
	 */
	private Activity settings() throws Exception {
		AppHost.find(host.tab(3), R.id.btn_me_setting).performClick();
		Activity settings = host.open(started());
		AppHost.find(settings, R.id.dowload_direct_install_apk);
		return settings;
	}

	/**
	 * The id must name a CompoundButton. Another view type throws ClassCastException, and an id
	 * missing from the screen gives null from findViewById and so a NullPointerException.
	 */
	private static boolean on(Activity settings, int id) {
		return ((CompoundButton) settings.findViewById(id)).isChecked();
	}

	@Test
	public void switchesSurviveARestartAndAutoInstallOffOpensNoInstaller() throws Exception {
		Activity settings = settings();
		// Each switch gets one tap. The test expects both to read off after the reopen, so it
		// takes both switches to start out on.
		settings.findViewById(R.id.dowload_direct_delet_apk).performClick();
		settings.findViewById(R.id.dowload_direct_install_apk).performClick();
		// The screen is finished before reopening, so the next settings() builds new views from
		// the stored values instead of reusing these.
		settings.finish();
		Activity again = settings();
		assertFalse(on(again, R.id.dowload_direct_delet_apk));
		assertFalse(on(again, R.id.dowload_direct_install_apk));

		ListView list = AppHost.find(host.tab(0), R.id.nt_loading_more_list);
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		// The loop spins until started() gives null. After that, the final assertNull concerns
		// only what the download itself starts.
		while (started() != null) {
			// what earlier taps opened
		}
		ListScreens.row(list, 0).findViewById(R.id.relayout_gcenter_sc_glist_dlbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.nt_nomal_dialog_right_button).performClick();
		// The expected file uses the first game id in rank "49" and that game's first download
		// channel. For example, apkpackage "a.b" with versions "2.0" gives apkPath +
		// "a.b_2.0.apk".
		int first = host.server.data().getJSONObject("ranks").getJSONArray("49").getIntValue(0);
		JSONObject channel = GameData.game(host.server, first).getJSONArray("download").getJSONObject(0);
		File apk = new File(ConstantConfig.apkPath + channel.getString("apkpackage") + "_"
				+ channel.getString("versions") + ".apk");
		AppHost.settle(apk::exists);
		// With auto-install switched off, no Activity may start once the APK exists. The 300 ms
		// idle gives the app time to start one if it were going to.
		AppHost.idle(300);
		assertNull(started());
	}

	@Test
	public void thePickedDownloadCountIsShownWhenSettingsReopen() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.dowload_count).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.setting_cunt_there).performClick();
		settings.finish();
		// This ties the setting_cunt_there choice to the text "3个", read from a freshly opened
		// settings screen.
		assertEquals("3个", AppHost.<TextView>find(settings(), R.id.doload_count_tv).getText().toString());
	}

	@Test
	public void feedbackNeedsTextAndReachesTheServer() throws Exception {
		settings().findViewById(R.id.feedback_lin).performClick();
		Activity feedback = host.open(started());
		// The commit is made with both fields empty. After 300 ms of idling, the server must still
		// hold no feedback, so the empty check stops the send and not just the toast.
		feedback.findViewById(R.id.feedback_commit).performClick();
		assertEquals(feedback.getString(R.string.commit_null), ShadowToast.getTextOfLatestToast());
		AppHost.idle(300);
		assertEquals(0, host.server.feedback().size());

		type(feedback, R.id.feedback_edittext_content, "下载很快");
		type(feedback, R.id.feedback_edittext_emal, "13800138000");
		feedback.findViewById(R.id.feedback_commit).performClick();
		// The test waits for the screen to finish before reading the toast. The typed content and
		// phone must arrive as the first feedback entry, under "message" and "phone".
		AppHost.settle(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.commit_sucessful), ShadowToast.getTextOfLatestToast());
		assertEquals("下载很快", host.server.feedback().get(0).getString("message"));
		assertEquals("13800138000", host.server.feedback().get(0).getString("phone"));
	}

	@Test
	public void feedbackTheServerFailsOnIsReportedAsNotSent() throws Exception {
		// This is set before the form opens, so the send made by the commit is the one that fails.
		// The screen still finishes, and the toast must then be commit_fail.
		host.server.failing = "/APP/send";
		settings().findViewById(R.id.feedback_lin).performClick();
		Activity feedback = host.open(started());
		type(feedback, R.id.feedback_edittext_content, "下载很快");
		feedback.findViewById(R.id.feedback_commit).performClick();
		AppHost.settle(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.commit_fail), ShadowToast.getTextOfLatestToast());
	}
}
