/*
 * Shows the current user's name and head picture, and lets them pick a new head image, change the
 * password or log out. onCreate binds the views, reads the user passed in the "user" extra, fills
 * the screen and routes every click to onClick. A password change and a logout run only after a
 * ShowdeleteDialog confirmation through the Confirm adapter. A successful password change is
 * written back through UserUtils. The on-screen back button and the hardware back key share one
 * path, which asks before throwing away typed passwords.
 */
package com.dradevel.mobile.gamehall.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Base2Activity;
import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.UserInfo;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.ImageCropUtils;
import com.dradevel.mobile.ui.dialog.ShowdeleteDialog;

import java.io.File;

/**
 * 个人信息：头像、修改密码、退出登录
 */
public class UserInfoActivity extends Base2Activity implements View.OnClickListener {

	/**
	 * Request code for the image picker, matched again in onActivityResult.
	 */
	private static final int PICK_HEAD = 1;
	/** ShowdeleteDialog 的“退出登录”标记 */
	private static final int FLAG_LOGOUT = 7;

	private UserInfo.UserBean user;
	private ImageCropUtils cropUtils;
	private ImageView btn_back, iv_head;
	private TextView tv_title, tv_name;
	private EditText et_oldpwd, et_newpwd;
	private Button btn_updatepwd, btn_logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// Views are bound first and data is read next, because initUI uses both the views and the
		// user and cropUtils fields.
		findViewById();
		initData();
		initUI();
		setListener();
	}

	@Override
	protected void initData() {
		// The extra has to be present, since initUI calls getUsername on it.
		user = (UserInfo.UserBean) getIntent().getSerializableExtra("user");
		cropUtils = new ImageCropUtils(this);
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.common_top_title);
		iv_head = (ImageView) findViewById(R.id.iv_userinfo_head);
		tv_name = (TextView) findViewById(R.id.tv_userinfo_name);
		et_oldpwd = (EditText) findViewById(R.id.et_userinfo_oldpwd);
		et_newpwd = (EditText) findViewById(R.id.et_userinfo_newpwd);
		btn_updatepwd = (Button) findViewById(R.id.btn_userinfo_updatepwd);
		btn_logout = (Button) findViewById(R.id.btn_userinfo_logout);
	}

	@Override
	protected void initUI() {
		tv_title.setText("个人信息");
		tv_name.setText(user.getUsername());
		// The head path is the ImageCropUtils directory followed by its photo name; when no such
		// file exists, the layout's default picture stays.
		File head = new File(cropUtils.createDirectory() + cropUtils.createNewPhotoName());
		if (head.exists()) {
			iv_head.setImageBitmap(BitmapFactory.decodeFile(head.getPath()));
		}
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		btn_updatepwd.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			back();
		} else if (v == iv_head) {
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			// The chosen image comes back to onActivityResult under PICK_HEAD.
			startActivityForResult(pick, PICK_HEAD);
		} else if (v == btn_updatepwd) {
			updatePassword();
		} else if (v == btn_logout) {
			ShowdeleteDialog.showdeletDialog(this, FLAG_LOGOUT, new Confirm() {
				@Override
				public void delectclik() {
					// Clears only the current user, while the account history in UserUtils is
					// kept, then closes the screen.
					UserUtils.deleteUserInfo();
					finish();
				}
			});
		}
	}

	private void updatePassword() {
		// Both inputs are trimmed, so input made only of spaces counts as empty and is refused
		// below.
		final String oldPwd = et_oldpwd.getText().toString().trim();
		final String newPwd = et_newpwd.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			AndroidUtils.showToast(this, "请输入原密码和新密码");
			return;
		}
		ShowdeleteDialog.showdeletDialog(this, ConstantConfig.updateUserPwd, new Confirm() {
			@Override
			public void delectclik() {
				Anqu_HttpClient.updatePassword(new Anqu_HttpListener() {
					@Override
					public void onResult(BeanParent bean) {
						// On success the new password is set on UserUtils' current user, not on
						// the intent's user, and saveUser also moves that user to the front of the
						// account history. The fields are cleared only on success; the toast shows
						// the server's message in both cases.
						if (bean.isSucess()) {
							UserUtils.getUser().setPassword(newPwd);
							UserUtils.saveUser();
							et_oldpwd.setText("");
							et_newpwd.setText("");
						}
						AndroidUtils.showToast(UserInfoActivity.this, bean.getMessage());
					}
				}, user.getUsername(), oldPwd, newPwd);
			}
		});
	}

	/** 改了一半的密码要确认放弃才离开 */
	private void back() {
		// These values are not trimmed, so a field holding only spaces still counts as typed and
		// triggers the confirmation.
		if (TextUtils.isEmpty(et_oldpwd.getText()) && TextUtils.isEmpty(et_newpwd.getText())) {
			finish();
		} else {
			ShowdeleteDialog.showdeletDialog(this, ConstantConfig.exitinfoupdate, new Confirm() {
				@Override
				public void delectclik() {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes the key, so the default finish does not run and back()
			// decides instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null intent leaves the current picture as it is.
		if (requestCode == PICK_HEAD && resultCode == RESULT_OK && data != null) {
			File head = cropUtils.saveCropped(data.getData());
			// A null result from saveCropped also leaves the current picture.
			if (head != null) {
				iv_head.setImageBitmap(BitmapFactory.decodeFile(head.getPath()));
			}
		}
	}

	/** 只关心“确定” */
	private abstract static class Confirm implements ShowdeleteDialog.Delectonclik {
		@Override
		public void delectclik_right() {
		}
	}
}
