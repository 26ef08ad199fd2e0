package com.dradevel.mobile.gamehall;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on any screen: follow the screen a tap opened, type, register on 我. */
public class Screens {

	/** The intent of the activity the last tap started. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens a game's detail page as a tap on the game does. */
	public static Activity openDetail(AppHost host, int gameid) throws Exception {
		GeneralItemBean tapped = new GeneralItemBean();
		tapped.setGameid(gameid);
		IntentUtils.startDetail(host.main, tapped);
		return host.open(started());
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Registers on 我 → 注册, which also signs the new user in. */
	public static void register(AppHost host, String phone, String password) throws Exception {
		AppHost.find(host.tab(3), R.id.btn_me_register).performClick();
		Activity register = host.open(started());
		type(register, R.id.txt_input_account, phone);
		type(register, R.id.txt_inputpwd, password);
		register.findViewById(R.id.reg_submitbtn).performClick();
		AppHost.settle(register::isFinishing);
	}
}
