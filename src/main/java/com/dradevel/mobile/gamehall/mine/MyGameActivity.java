/*
 * Hosts a single MyGameFragment through SingleFragmentActivity, which adds it only when no saved
 * state exists.
 */
package com.dradevel.mobile.gamehall.mine;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SingleFragmentActivity;

/** 我的游戏 */
public class MyGameActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new MyGameFragment();
	}
}
