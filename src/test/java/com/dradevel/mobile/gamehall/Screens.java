package com.dradevel.mobile.gamehall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on any screen: follow the screen a tap opened, type, register on 我. */
public class Screens {

	/** The intent of the activity the last tap started. */
	public static Intent started() {
		// Each call consumes one intent: the next call returns a later one, or null once none are
		// left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Opens a game's detail page as a tap on the game does, and waits for the game's info: until
	 * then the page has only the id, and its download bar offers no channel.
	 */
	public static Activity openDetail(AppHost host, int gameid) throws Exception {
		GeneralItemBean tapped = new GeneralItemBean();
		tapped.setGameid(gameid);
		IntentUtils.startDetail(host.main, tapped);
		Activity detail = host.open(started());
		// The page counts as loaded only when it shows the server data's name for this id.
		String name = GameData.game(host.server, gameid).getString("typename");
		// looked up each time: the pager may build the page's views again
		AppHost.settle(() -> detail.findViewById(R.id.gdetail_gitem_frag_gname) != null
				&& name.equals(((TextView) detail.findViewById(R.id.gdetail_gitem_frag_gname)).getText().toString()));
		return detail;
	}

	/**
	 * Taps a page's download button, agrees to use mobile data and closes the page while the
	 * download runs; returns how many install prompts the app opens once the download is done.
	 */
	public static int installPromptsAfterClosing(AppHost host, ActivityController<?> page, int button) throws Exception {
		// 64 KB/s keeps the download running while the page is closed. It is then raised to 4096
		// KB/s so that it finishes within settle's 20 s.
		host.server.apkKilobytesPerSecond = 64;
		page.get().findViewById(button).performClick();
		// The right button of the dialog agrees to use mobile data.
		ShadowDialog.getLatestDialog().findViewById(R.id.nt_nomal_dialog_right_button).performClick();
		page.pause().stop().destroy();
		host.server.apkKilobytesPerSecond = 4096;
		int[] prompts = {0};
		// The array lets the lambda add to the count. Waiting stops at the first prompt; the 500
		// ms idle that follows catches any later duplicates, which the return adds.
		AppHost.settle(() -> (prompts[0] += installPrompts()) > 0);
		AppHost.idle(500);
		return prompts[0] + installPrompts();
	}

	/** How many install prompts the app has opened since the last look. */
	private static int installPrompts() {
		int prompts = 0;
		for (Intent i = started(); i != null; i = started()) {
			// Every started intent is drained, but only ACTION_VIEW ones count as install prompts.
			prompts += Intent.ACTION_VIEW.equals(i.getAction()) ? 1 : 0;
		}
		return prompts;
	}

	/** Puts a package on the phone at a version, as an install of it would. */
	public static void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Registers on 我 → 注册, which also signs the new user in. */
	public static void register(AppHost host, String phone, String password) throws Exception {
		// Tab 3 is 我.
		AppHost.find(host.tab(3), R.id.btn_me_register).performClick();
		Activity register = host.open(started());
		type(register, R.id.txt_input_account, phone);
		type(register, R.id.txt_inputpwd, password);
		register.findViewById(R.id.reg_submitbtn).performClick();
		// Registration counts as done once the register screen finishes itself.
		AppHost.settle(register::isFinishing);
	}
}
