/*
 * Exercises the 我 tab and the account screens through their views against the test server:
 * registration, login, logout, password reset, the collection list and the installed games list.
 * Signed-in state is read only from the name line on 我, which shows a welcome with the phone
 * number or a prompt to sign in. loginScreen, login and logout work by tapping 我's head, which
 * opens the login screen when signed out and the user info screen when signed in, so logout needs
 * a signed-in user. Each test starts from a fresh launch, so every account is created within the
 * test that uses it.
 */
package com.dradevel.mobile.gamehall.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.ListScreens;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dradevel.mobile.gamehall.Screens.started;
import static com.dradevel.mobile.gamehall.Screens.type;

/** The 我 tab and the account screens, as a new user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The phone number is both the account name registered and the number the reset code is sent
	 * to.
	 */
	private static final String PHONE = "13800138000";

	private AppHost host;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.launch();
	}

	/**
	 * Tab 3 is 我.
	 */
	private Activity me() throws Exception {
		return host.tab(3);
	}

	private static String shownUser(Activity me) throws Exception {
		return AppHost.<TextView>find(me, R.id.tv_me_user_name).getText().toString();
	}

	/** Opens the login screen from 我's head, as a signed-out user does. */
	private Activity loginScreen() throws Exception {
		AppHost.find(me(), R.id.iv_me_head).performClick();
		// The head tap only starts an intent; host.open turns it into the running screen.
		return host.open(started());
	}

	private Activity login(String name, String password) throws Exception {
		Activity login = loginScreen();
		type(login, R.id.account_edt, name);
		type(login, R.id.account_pwd_edt, password);
		// Login is not awaited here; callers wait on isFinishing or on a toast, depending on the
		// outcome they expect.
		login.findViewById(R.id.account_login_button).performClick();
		return login;
	}

	private void logout() throws Exception {
		AppHost.find(me(), R.id.iv_me_head).performClick();
		Activity info = host.open(started());
		info.findViewById(R.id.btn_userinfo_logout).performClick();
		// button2 of the confirm dialog is the one that confirms logout; the info screen closing
		// proves it went through.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void registerThenSignInShowsTheUserOnMe() throws Exception {
		Screens.register(host, PHONE, "secret1");
		assertEquals("欢迎您," + PHONE, shownUser(me()));
		logout();
		Activity login = login(PHONE, "secret1");
		// The login screen closes only on success, so its finishing marks the sign-in as done.
		AppHost.settle(login::isFinishing);
		assertEquals("欢迎您," + PHONE, shownUser(me()));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		Screens.register(host, PHONE, "secret1");
		logout();
		Activity login = login(PHONE, "wrong12");
		// The toast carries the error text from the server, and the login screen stays open.
		AppHost.settle(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The user is still shown as signed out.
		assertEquals("请您先行登录", shownUser(me()));
	}

	@Test
	public void anEmptyFieldShowsTheCodesMessageAndSendsNothing() throws Exception {
		// An empty name is rejected on the device with its own toast, before the password is
		// checked.
		Activity login = login("", "secret1");
		assertEquals("请输入您的用户名！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.account_edt, PHONE);
		type(login, R.id.account_pwd_edt, "");
		login.findViewById(R.id.account_login_button).performClick();
		assertEquals("请输入您的密码！", ShadowToast.getTextOfLatestToast());
		// Gives any request that might have been sent time to reach the server's log before the
		// log is scanned.
		AppHost.idle(300);
		for (String request : host.server.requests()) {
			// No request in the log may name login, so neither empty field reached the server.
			assertFalse(request, request.contains("login"));
		}
	}

	@Test
	public void aResetWithTheIssuedCodeLetsTheNewPasswordSignIn() throws Exception {
		Screens.register(host, PHONE, "secret1");
		logout();
		loginScreen().findViewById(R.id.account_forgetpwd_txt).performClick();
		Activity find = host.open(started());
		type(find, R.id.txt_input_fpdphone, PHONE);
		find.findViewById(R.id.vercode_btn).performClick();
		// The server records the code it sent to the phone; the test waits for it and types it
		// back as a user would.
		AppHost.settle(() -> host.server.smsCode(PHONE) != null);
		type(find, R.id.txt_inputverficode, host.server.smsCode(PHONE));
		type(find, R.id.txt_input_resetpwd, "newpass1");
		type(find, R.id.txt_input_resetconfirmpwd, "newpass1");
		find.findViewById(R.id.fpd_submitbtn).performClick();
		// The success toast marks the reset as done before the new password is tried.
		AppHost.settle(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity login = login(PHONE, "newpass1");
		AppHost.settle(login::isFinishing);
		assertEquals("欢迎您," + PHONE, shownUser(me()));
	}

	@Test
	public void aCollectedGameIsListedUnderMyCollectionAndCanBeRemoved() throws Exception {
		Activity detail = Screens.openDetail(host, 2);
		View collect = AppHost.find(detail, R.id.collectBtn);
		// Waits until the collect button and the page's scroll view are both visible, so the tap
		// lands on a loaded page.
		AppHost.settle(() -> collect.getVisibility() == View.VISIBLE && detail.findViewById(R.id.gdetail_center_scrollview).getVisibility() == View.VISIBLE);
		collect.performClick();

		AppHost.find(me(), R.id.btn_me_mycollect).performClick();
		Activity collection = host.open(started());
		// Page 0 of the collection screen holds the collected games.
		ListView list = ListScreens.pageList(collection, 0);
		AppHost.settle(() -> ListScreens.rows(list) == 1);
		assertEquals(GameData.game(host.server, 2).getString("typename"), ListScreens.names(list).get(0));
		ListScreens.row(list, 0).findViewById(R.id.chacha_seucce).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		// The row goes as soon as the delete is confirmed, with no waiting.
		assertEquals(0, ListScreens.rows(list));

		AppHost.find(me(), R.id.btn_me_mycollect).performClick();
		Activity again = host.open(started());
		View empty = AppHost.find(again, R.id.nt_list_empty);
		// Reopening the collection must show its empty view, so the removal held.
		AppHost.settle(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void logoutReturnsMeToSignedOut() throws Exception {
		Screens.register(host, PHONE, "secret1");
		logout();
		assertEquals("请您先行登录", shownUser(me()));
		AppHost.find(me(), R.id.iv_me_head).performClick();
		// Signed out, the head opens the login screen again.
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aGameInstalledAtTheListedVersionShowsUnderMyGamesWithItsChannelsSize() throws Exception {
		JSONObject game = GameData.game(host.server, 2);
		JSONObject channel = game.getJSONArray("download").getJSONObject(0);
		// Installs the game's first channel at exactly its listed version.
		Screens.install(channel.getString("apkpackage"), channel.getString("versions"));
		ListView home = AppHost.find(host.tab(0), R.id.nt_loading_more_list);
		// Lets the home list fill from the server before My Games is opened.
		AppHost.settle(() -> ListScreens.rows(home) > 0);

		AppHost.find(me(), R.id.btn_me_mygame).performClick();
		ListView list = AppHost.find(host.open(started()), R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		// With a null convertView the adapter builds a fresh row for game 2.
		View row = list.getAdapter().getView(0, null, list);
		// The name carries the channel's label after the game name, and the size is that channel's
		// size in megabytes.
		assertEquals(game.getString("typename") + "(Anqu版)", ((TextView) row.findViewById(R.id.nameTxt)).getText().toString());
		assertEquals("大小:" + channel.getString("size") + "M", ((TextView) row.findViewById(R.id.sizeTxt)).getText().toString());
	}
}
