/*
 * Shows an event page in a WebView and lets the user share it. onCreate finds the views, makes the
 * share icon visible and sets the back and share listeners. It then reads the extras url, title,
 * image and desc, sets the title, calls UserUtils.initUser and loads the url through
 * AndroidUtils.initLuntanWebView. The share icon builds a ShareDialog from those stored extras.
 * The back button and back key close the screen with a slide animation.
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

import org.elrivex.mini.ui.ShareDialog;

/**
 * 活动专区页面
 */
public class HuodongActivity extends Base2Activity implements View.OnClickListener {
	private static final String TAG = HuodongActivity.class.getSimpleName();
	private TextView tv_title;
	private ImageView btn_back,account_shareimage;
	private WebView mluntanView;
	private ProgressBar luntanProgressBar;
	/**
	 * Kept from the intent so the later share click can reuse them.
	 */
	private String urltoshow,imageString,desc;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_luntan);
		findViewById();
		setListener();
		initData();
		initUI();
	}

	@Override
	protected void initData() {
		// Runs before the page is loaded into the web view.
		UserUtils.initUser();
		// 获取传递过来的url
		urltoshow=getIntent().getStringExtra("url");
		String titletoshow=getIntent().getStringExtra("title");
		imageString=getIntent().getStringExtra("image");
		desc=getIntent().getStringExtra("desc");
		tv_title.setText(titletoshow);
		AndroidUtils.initLuntanWebView(HuodongActivity.this, mluntanView,urltoshow);
	}

	@Override
	protected void findViewById() {
		tv_title = (TextView) findViewById(R.id.common_top_title);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		mluntanView = (WebView) findViewById(R.id.luntanwebview);
		luntanProgressBar = (ProgressBar) findViewById(R.id.luntanProgressBar);
		account_shareimage=(ImageView) findViewById(R.id.account_shareimage);
		// The homepage_luntan layout also serves LuntanActivity, which leaves this icon untouched;
		// only this screen makes it visible.
		account_shareimage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initUI() {

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		account_shareimage.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		int keyid = v.getId();
		if (keyid == R.id.btn_back) {
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		}else if(keyid==R.id.account_shareimage){
			System.out.println("---imageString=="+imageString);
			// desc fills two argument slots and the last argument is an empty string. Every other
			// value comes from the extras stored in initData.
			ShareDialog shareUtil=new ShareDialog(HuodongActivity.this,imageString,desc,desc,urltoshow,"");
			shareUtil.show();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		}
		// Returning true consumes every key event, not just back.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
