/*
 * Serves fragments straight from the list by position, so the list order is the page order and its
 * size is the page count. FragmentStatePagerAdapter removes pages far from the current one and
 * keeps only their saved state.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 页卡适配器：按顺序显示给定的 Fragment，离开的页卡只保存状态
 */
public class ControlFragamentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> list;

	public ControlFragamentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
