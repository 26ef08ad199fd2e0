/*
 * Shows the forum in a WebView under a fixed title. onCreate finds the views and sets the title.
 * It then calls UserUtils.initUser, loads a fixed forum address through
 * AndroidUtils.initLuntanWebView and sets the back listener. The back button and back key both
 * finish the screen with a horizontal slide animation.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Base2Activity;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.mine.UserUtils;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;

/**
 * 论坛页面
 */
public class LuntanActivity extends Base2Activity implements View.OnClickListener {
	private static final String TAG = LuntanActivity.class.getSimpleName();
	private TextView tv_title;
	private ImageView btn_back;
	private WebView mluntanView;
	private ProgressBar luntanProgressBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_luntan);
		// Must run first, because initUI, initData and setListener use the views it looks up.
		findViewById();
		initUI();
		initData();
		setListener();
	}

	@Override
	protected void initData() {
		UserUtils.initUser();
		// Unlike HuodongActivity, the address is fixed here rather than read from the intent.
		AndroidUtils.initLuntanWebView(LuntanActivity.this, mluntanView,"http://bbs.forum.example");
	}

	@Override
	protected void findViewById() {
		tv_title = (TextView) findViewById(R.id.common_top_title);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		// Same view ids as in HuodongActivity, since both screens inflate homepage_luntan.
		mluntanView = (WebView) findViewById(R.id.luntanwebview);
		luntanProgressBar = (ProgressBar) findViewById(R.id.luntanProgressBar);
	}

	@Override
	protected void initUI() {
		tv_title.setText("乐游论坛");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		int keyid = v.getId();
		if (keyid == R.id.btn_back) {
			finish();
			// Called after finish so the closing transition uses these animations.
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		}
		// Returning true consumes every key event, so keys other than back get no default
		// handling.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
