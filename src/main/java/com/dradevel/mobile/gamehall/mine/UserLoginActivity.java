/*
 * Shows a login form pre-filled from locally saved accounts and sends the entered name and
 * password to the server, saving the result into the shared user held by UserUtils. onCreate binds
 * the views, then initData loads saved users into the form and a dropdown history list, then
 * initUI and setListener run. A successful response stores the returned user id together with the
 * typed name and password, persists it, and closes the screen. The register and forgot-password
 * links open their screen and finish this one instead of stacking on top of it.
 */
package com.dradevel.mobile.gamehall.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Base2Activity;
import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.adapter.UserlistAdapter;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.UserInfo;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.ProgressDialogUtil;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此界面用来管理用户登陆
 * 
 */
public class UserLoginActivity extends Base2Activity implements View.OnClickListener {

	private final String TAG = UserLoginActivity.class.getSimpleName();

	private TextView tv_title, tv_forgetpwd, tv_reg;

	private ImageView btn_back;

	private EditText account_edt, account_pwd_edt;

	private Button btn_login;

	private ListView account_login_history_listview;

	private ImageView account_loginhis_iv, reg_iv;

	private UserlistAdapter useradapter;

	/**
	 * Name last picked from the history list; it is written only by the list item click handler.
	 */
	private String selecteduser;

	private UserInfo.UserBean userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Order matters: views must be bound before initData, because initLoggeduserlist writes
		// into the edit texts and sets the list adapter.
		findViewById();
		initData();
		initUI();
		setListener();
	}

	@Override
	protected void initData() {
		UserUtils.initUser();

		initLoggeduserlist();

	}

	/**
	 * Whether the history list is shown; only the arrow icon's listener toggles it, and because it
	 * starts false the first tap shows the list.
	 */
	private boolean isunfolded = false;

	@Override
	protected void findViewById() {
		tv_title = (TextView) findViewById(R.id.common_top_title);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		account_edt = (EditText) findViewById(R.id.account_edt);
		account_pwd_edt = (EditText) findViewById(R.id.account_pwd_edt);

		btn_login = (Button) findViewById(R.id.account_login_button);

		tv_forgetpwd = (TextView) findViewById(R.id.account_forgetpwd_txt);

		tv_reg = (TextView) findViewById(R.id.account_reg_txt);
		account_loginhis_iv = (ImageView) findViewById(R.id.account_loginhis_iv);

		account_login_history_listview = (ListView) findViewById(R.id.account_login_history_listview);

	}

	@Override
	protected void initUI() {
		tv_title.setText("用户登录");
		tv_forgetpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
	}

	/**
	 * Copies a saved user's name and password into the form and puts the cursor after the name; a
	 * null user or blank name leaves both fields as they are, which keeps the form empty when no
	 * history exists.
	 */
	private void setuserlogState(UserInfo.UserBean user) {

		if (user != null && !TextUtils.isEmpty(user.getUsername())) {
			account_edt.setText(user.getUsername());
			account_edt.setSelection(user.getUsername().length());
			account_pwd_edt.setText(user.getPassword());
		}
	}

	/**
	 * With no saved users this returns before the arrow is shown or an adapter is set. Otherwise
	 * the first saved user pre-fills the form and the names are copied in list order, so adapter
	 * position i always names userList.get(i).
	 */
	private void initLoggeduserlist() {
		List<UserInfo.UserBean> userList = UserUtils.getUserList();

		if (userList == null || userList.size() == 0) {
			setuserlogState(null);
			return;
		}
		AnquLog.Log_V(TAG, "userList size=" + userList.size());
		account_loginhis_iv.setVisibility(View.VISIBLE);
		setuserlogState(userList.get(0));

		final List<String> accountNames = new ArrayList<String>();
		for (int i = 0; i < userList.size(); i++) {
			AnquLog.Log_V(TAG, "all--UserName[" + i + "]=" + userList.get(i).getUsername());
			accountNames.add(userList.get(i).getUsername());
		}

		useradapter = new UserlistAdapter(this, accountNames);
		account_login_history_listview.setAdapter(useradapter);

		account_loginhis_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isunfolded == false) {
					account_login_history_listview.setVisibility(View.VISIBLE);
					account_loginhis_iv.setImageResource(R.drawable.account_img_arrow_up);
					account_loginhis_iv.setPadding(16, 0, 16, 0);
					isunfolded = true;
				} else {
					account_login_history_listview.setVisibility(View.GONE);
					account_loginhis_iv.setImageResource(R.drawable.account_img_arrow_down);
					account_loginhis_iv.setPadding(16, 0, 16, 0);
					isunfolded = false;
				}
			}
		});

		account_login_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position indexes accountNames directly, which matches the adapter because the
				// adapter was built from that same list.
				selecteduser = accountNames.get(position);
				account_edt.setText(selecteduser);

				account_edt.setSelection(selecteduser.length());
				// The password is looked up again by name; if no saved user matches, the field is
				// cleared so an earlier password is not sent with this name.
				UserInfo.UserBean user = UserUtils.getUserByName(selecteduser);
				if (user != null) {
					account_pwd_edt.setText(user.getPassword());
				} else {
					account_pwd_edt.setText("");
				}
				account_login_history_listview.setVisibility(View.GONE);

			}
		});
	}

	@Override
	protected void setListener() {
		btn_login.setOnClickListener(this);
		tv_reg.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int keyid = v.getId();

		// Each clickable view bound in setListener is dispatched by its id.
		if (keyid == R.id.account_login_button) {
			login();

		}

		else if (keyid == R.id.account_reg_txt) {
			startActivity(new Intent(UserLoginActivity.this, UserRegisterActivity.class));
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		} else if (keyid == R.id.btn_back) {
			// The on-screen back button clears stored user info before closing, while the hardware
			// back key in onKeyDown only closes.
			UserUtils.deleteUserInfo();
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		} else if (keyid == R.id.account_forgetpwd_txt) {

			startActivity(new Intent(UserLoginActivity.this, FindPasswordActivity.class));
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		}
	}

	/**
	 * Fills account info from the current UserUtils user: the user id becomes the refer id, a
	 * blank nickname is replaced by a fixed prefix plus the id (id 42 gives the prefix followed by
	 * "42"), and the image URL is set only when non-empty. The outcome is reported by toast.
	 */
	private void setCyLogin() {
		AccountInfo account = new AccountInfo();
		account.isv_refer_id = UserUtils.getUser().getUserid() + ""; // 第三方内部账户体系中用户ID

		if (TextUtils.isEmpty(UserUtils.getUser().getNickname())) {
			account.nickname = "安趣玩家" + UserUtils.getUser().getUserid(); // 用户昵称
		} else {
			account.nickname = UserUtils.getUser().getNickname();
		}
		if (!TextUtils.isEmpty(UserUtils.getUser().getUserpic())) {
			account.img_url = UserUtils.getUser().getUserpic();
		}

		GameHallApplication.getCysdkInstance().setAccountInfo(account, new CallBack() {

			@Override
			public void success() {
				AndroidUtils.showToast(UserLoginActivity.this, "cy登录成功");
			}

			@Override
			public void error(CyanException e) {
				AndroidUtils.showToast(UserLoginActivity.this, "cy登录失败＝＝" + e.error_msg);
			}
		});
	}

	private void login() {

		// Both inputs are trimmed, so a name of only spaces counts as empty; the name is checked
		// first, so at most one warning toast shows.
		final String username = account_edt.getText().toString().trim();
		final String userpsw = account_pwd_edt.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			AndroidUtils.showToast(this, "请输入您的用户名！");
			return;
		} else if (TextUtils.isEmpty(userpsw)) {
			AndroidUtils.showToast(this, "请输入您的密码！");
			return;
		} else {
			// The progress dialog is dismissed in the listener after either outcome, and again in
			// onDestroy.
			ProgressDialogUtil.showCustomProgressDialog(this, "请稍候...");

			Anqu_HttpClient.getLogin(new Anqu_HttpListener() {
				@Override
				public void onResult(BeanParent bean) {
					if (this == null) {
						return;
					}
					if (bean.isSucess()) {
						// Only the user id is taken from the response; the saved name and password
						// are the trimmed values typed here, and the type is fixed to 1.
						UserInfo.UserBean userDetail = (UserInfo.UserBean) bean;
						userinfo = userDetail.getData();
						UserUtils.saveUserInfo("");
						UserUtils.getUser().setInit(true);
						UserUtils.getUser().setUserid(userinfo.getUserid());
						UserUtils.getUser().setPassword(userpsw);
						UserUtils.getUser().setUsername(username);
						UserUtils.getUser().setType(1);
						UserUtils.saveUser();

						AndroidUtils.showToast(UserLoginActivity.this, bean.getMessage());
						HashMap<String, String> map = new HashMap<String, String>();
						// The login event is sent with an empty parameter map.
						MobclickAgent.onEvent(UserLoginActivity.this, "Login", map);
						finish();
					} else {
						AndroidUtils.showToast(UserLoginActivity.this, bean.getMessage());
					}
					ProgressDialogUtil.dismiss();
				}

			}, username, userpsw);

		}

	}

	/**
	 * Returns true for every key code, so each key event is marked handled; only the back key
	 * closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity if it closes while a
		// request is pending.
		ProgressDialogUtil.dismiss();
	}

}
