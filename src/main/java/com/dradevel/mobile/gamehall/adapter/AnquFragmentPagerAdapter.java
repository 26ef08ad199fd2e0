/*
 * Adds nothing to ControlNormalFragamentAdapter: pages come from the given list in order, and
 * their fragments are kept once created.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** “我的”页卡适配器 */
public class AnquFragmentPagerAdapter extends ControlNormalFragamentAdapter {

	public AnquFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
