/*
 * Hosts a single FragmentMine through SingleFragmentActivity, which creates it only on first
 * launch, not on recreation.
 */
package com.dradevel.mobile.gamehall.mine;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SingleFragmentActivity;

/** “我”标签页 */
public class MineActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new FragmentMine();
	}
}
