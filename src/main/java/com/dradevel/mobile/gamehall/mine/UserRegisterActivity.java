/*
 * Registers a new account, either by phone number or by password alone, and on success saves the
 * returned user into the shared UserUtils user and closes. Two radio buttons set the registration
 * type and show or hide the phone input block; register validates the input and doregister sends
 * the request. Unlike login, the saved username comes from the server response rather than from
 * the input.
 */
package com.dradevel.mobile.gamehall.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Base2Activity;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.UserInfo;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UserRegisterActivity extends Base2Activity implements View.OnClickListener {

	protected static final String TAG = UserRegisterActivity.class.getSimpleName();

	private ImageView btn_back;

	/**
	 * 0 means phone registration and 1 account registration; starting at 0 means phone validation
	 * applies until the account radio button is tapped.
	 */
	private int regtype = 0;

	private LinearLayout llyt_account, llyt_register_read_protocol;

	private EditText register_user_name, register_psw;

	private RadioButton phoneregIv, accountIv;

	private TextView tv_register_protocol;

	/**
	 * Starts as an empty string so that in account mode, where register never reads the name
	 * field, doregister receives "" rather than null.
	 */
	private String user_name = "", user_psw;

	private UserInfo.UserBean userinfo;

	private Button btn_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initData();
		findViewById();
		initUI();
		setListener();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void findViewById() {
		llyt_account = (LinearLayout) findViewById(R.id.llyt_account);
		register_psw = (EditText) findViewById(R.id.txt_inputpwd);
		phoneregIv = (RadioButton) findViewById(R.id.rbtn_regmobile);
		accountIv = (RadioButton) findViewById(R.id.rbtn_regaccount);
		register_user_name = (EditText) findViewById(R.id.txt_input_account);

		// Pre-fills the device's own phone number when one is available; any exception from
		// reading it or placing the cursor is caught and leaves the field empty.
		try {
			if (!TextUtils.isEmpty(AndroidUtils.getNativePhoneNumber(this))) {
				register_user_name.setText(AndroidUtils.getNativePhoneNumber(this));
			}
			register_user_name.setSelection(11);
		} catch (Exception e) {
			e.printStackTrace();
			register_user_name.setText("");
		}

		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_register = (Button) findViewById(R.id.reg_submitbtn);

	}

	@Override
	protected void initUI() {
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		phoneregIv.setOnClickListener(this);
		accountIv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			overridePendingTransition(R.anim.translate_horizontal_finish_in, R.anim.translate_horizontal_finish_out);
		} else if (v.getId() == R.id.reg_submitbtn) {

			// The current mode decides whether the phone number is validated.
			register(regtype);

		}
		else if (v.getId() == R.id.rbtn_regmobile) {
			regtype = 0;
			llyt_account.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.rbtn_regaccount) {
			regtype = 1;
			llyt_account.setVisibility(View.GONE); // 隐藏手机号码注册
		}

	}

	/**
	 * The password is read in both modes, and the phone number only in mode 0, where it must be
	 * non-empty and pass isMobileNO.
	 */
	private void register(final int type) {

		user_psw = register_psw.getText().toString().trim();

		if (type == 0) {
			user_name = register_user_name.getText().toString().trim();
			if (user_name.equals("")) {
				AndroidUtils.showToast(this, "请输入您的手机号");
				return;
			} else {
				if (!AndroidUtils.isMobileNO(user_name)) {
					AndroidUtils.showToast(this, "请输入您正确的手机号");
					return;
				}
				register_user_name.setSelection(user_name.length());
			}
		}
		// Only the trimmed length is checked, from 6 to 16 inclusive: "abcde" (5) is rejected and
		// a 16-character password is accepted.
		if (user_psw.length() < 6 || user_psw.length() > 16) {
			AndroidUtils.showToast(this, "请将密码请设置为6-16位数字字母组合");
			return;
		} else {
			doregister(type, user_name, user_psw);
		}

	}

	private void doregister(int type, String username, String userpsw) {
		ProgressDialogUtil.showCustomProgressDialog(this, "请稍候...");
		Anqu_HttpClient.getRegister(new Anqu_HttpListener() {
			@Override
			public void onResult(BeanParent bean) {
				if (this == null) {
					return;
				}
				if (bean.isSucess()) {
					UserInfo.UserBean userDetail = (UserInfo.UserBean) bean;
					userinfo = userDetail.getData();
					AnquLog.Log_V(TAG, "Register userinfo.toString()==" + userinfo.toString());

					// The stored password is the trimmed input, but the username is the one
					// returned by the server, so in account mode the server-assigned name is what
					// gets saved.
					UserUtils.getUser().setInit(true);
					UserUtils.getUser().setUserid(userinfo.getUserid());
					UserUtils.getUser().setPassword(user_psw);
					UserUtils.getUser().setUsername(userinfo.getUsername());
					UserUtils.saveUser();

					AndroidUtils
							.showToast(UserRegisterActivity.this, "恭喜您," + userinfo.getUsername() + ",已经注册成功!");
					HashMap<String, String> map = new HashMap<String, String>();
					MobclickAgent.onEvent(UserRegisterActivity.this, "Register", map);
					finish();// 关闭当前界面
				} else {
					AndroidUtils.showToast(UserRegisterActivity.this, bean.getMessage());
				}
				// Runs after both success and failure, so the dialog opened in doregister never
				// stays up after a response.
				ProgressDialogUtil.dismiss();
			}

		}, username, userpsw);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog still showing if the screen is destroyed while a request is pending.
		ProgressDialogUtil.dismiss();
	}

}
