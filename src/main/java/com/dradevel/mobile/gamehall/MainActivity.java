/*
 * Builds the four-tab home screen, then handles the launching intent: update message, push click
 * report, pending install dialog and app update check. Back presses are taken before any tab sees
 * them.
 */
package com.dradevel.mobile.gamehall;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.dradevel.mobile.gamehall.category.CategoryActivity;
import com.dradevel.mobile.gamehall.homepage.HomePageActivity;
import com.dradevel.mobile.gamehall.homepage.HomePageTopControl;
import com.dradevel.mobile.gamehall.mine.MineActivity;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.utils.DialogUtil;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.UpdateAPPUtil;
import com.dradevel.mobile.gamehall.wrap.ApkHelp;

/**
 * 主界面：首页、分类、排行、我 四个标签页
 */
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		// Tabs appear in the order they are added, and each tab's title is also its tag.
		addTab(tabHost, "首页", new Intent(this, HomePageActivity.class));
		Bundle category = new Bundle();
		category.putInt("back", 0);
		addTab(tabHost, "分类", new Intent(this, CategoryActivity.class).putExtras(category));
		addTab(tabHost, "排行", new Intent(this, HomePageTopControl.class)
				.putExtra("homepage_key", 8).putExtra("back", 0));
		addTab(tabHost, "我", new Intent(this, MineActivity.class));

		IntentUtils.hasUpdataMsg(this, getIntent());
		String msgId = IntentUtils.getJpushMsgId(getIntent());
		// The click is reported only when the intent carried a non-empty push message id.
		if (!TextUtils.isEmpty(msgId)) {
			IntentUtils.upLoadingOnlick(msgId);
		}
		ApkHelp.showDialog(this);
		UpdateAPPUtil.UP_APP(this);
	}

	private void addTab(TabHost tabHost, String title, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title).setContent(intent));
	}

	/** 返回键在标签页之前拦截：提示退出 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The dialog opens on key down only, so one press shows one dialog. Returning true for
			// both down and up keeps the tab activities from handling back.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				DialogUtil.exitdialog(this, LoadApkManager.getDownloadingCount());
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
