/*
 * Subclasses only supply the fragment, which fills the whole content area.
 */
package com.dradevel.mobile.gamehall.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 只显示一个 Fragment 的页面，Fragment 自带标题栏
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the old fragment itself, so adding it
		// again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, createFragment()).commit();
		}
	}
}
