/*
 * Robolectric tests of what happens when the app starts. server() only builds the AppHost, so a
 * test can edit host.server.data() before it calls host.launch(). The update test follows a chain:
 * the update dialog, its button, the install intent the app starts, and the downloaded file on
 * disk, whose length is checked against the "size" in the data. Since more than one dialog may be
 * shown, dialogs are found by a view they contain, through dialogWith.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.dradevel.mobile.gamehall.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** What MainActivity does at start: the self-update check and the first-run dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	private AppHost host;

	@Before
	public void server() throws Exception {
		host = new AppHost();
	}

	/** The shown dialog that has view {@code id}, or null. */
	private static Dialog dialogWith(int id) {
		// Dialogs are scanned in the order the shadow lists them, and the first that contains id
		// wins. The isShowing check skips dialogs that were shown and later dismissed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogAndItsButtonInstallsTheDownload() throws Exception {
		JSONObject app = host.server.data().getJSONObject("app");
		// Raising version_code to 2 before launch makes the data offer a newer version. The
		// equal-version test leaves the loaded data as it is.
		app.put("version_code", 2);
		app.put("version_name", "1.1");
		host.launch();
		AppHost.settle(() -> dialogWith(R.id.tvcontent_up) != null);
		Dialog update = dialogWith(R.id.tvcontent_up);
		assertEquals("1.1", ((TextView) update.findViewById(R.id.tv_up_tilte)).getText().toString());
		update.findViewById(R.id.button1).performClick();
		// A lambda may only capture effectively final locals, so this one-element array carries
		// out the intent that started() returned at the moment the condition became true.
		Intent[] install = new Intent[1];
		AppHost.settle(() -> (install[0] = started()) != null);
		// There is no separator between the package name and the version here, unlike the "_" in
		// game APK names. For example, package "a.b" gives apkPath + "a.b1.1.apk".
		File apk = new File(ConstantConfig.apkPath + RuntimeEnvironment.getApplication().getPackageName() + "1.1.apk");
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		// The size in the data is in MB. For example, 2.5 × 1024 × 1024 = 2,621,440 bytes, so the
		// whole file must have been written.
		assertEquals(Math.round(app.getDouble("size") * 1024 * 1024), apk.length());
	}

	@Test
	public void anEqualVersionShowsNoDialogAndMeSaysItIsTheNewest() throws Exception {
		host.launch();
		// The 1500 ms idle gives the update check time to show a dialog before the test asserts
		// that none is showing.
		AppHost.idle(1500);
		assertNull(dialogWith(R.id.tvcontent_up));
		AppHost.find(host.tab(3), R.id.me_menu_update).performClick();
		assertEquals("已是最新版,无需更新!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirstRunDialogShowsOnce() throws Exception {
		host.launch();
		// The dialog is looked up right after launch without settling, so it must already be
		// showing. Otherwise first is null and the next lines throw.
		Dialog first = dialogWith(R.id.dialog_game_name);
		String config = IOUtils.toString(RuntimeEnvironment.getApplication().getAssets().open("down_config"), "UTF-8");
		assertEquals(JSON.parseObject(config).getString("typename"),
				((TextView) first.findViewById(R.id.dialog_game_name)).getText().toString());
		first.findViewById(R.id.dialog_btn_left).performClick();
		host.launch();
		// This passes only if the left button closed the first dialog and the second launch showed
		// no new one.
		assertNull(dialogWith(R.id.dialog_game_name));
	}
}
