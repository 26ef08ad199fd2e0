/*
 * Builds one centred TextView in code, with no layout file, showing the app name and its version;
 * the version part is empty when the package info cannot be read.
 */
package com.dradevel.mobile.gamehall.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;

/**
 * 关于：应用名称与版本
 */
public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		about.setGravity(Gravity.CENTER);
		about.setText(getString(R.string.app_name) + "\n版本 " + AndroidUtils.getVersionName(this));
		setContentView(about);
	}
}
