/*
 * Opens the gift-pack screen by giving the single-fragment host a new MyGiftFragment.
 */
package com.dradevel.mobile.gamehall.mine;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SingleFragmentActivity;

/** 我的礼包 */
public class MyGiftActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new MyGiftFragment();
	}
}
