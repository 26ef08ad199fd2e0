/*
 * Gives the SubActivityFragment host exactly one SettingFragment and sets the title, adding
 * nothing to tagLists.
 */
package com.dradevel.mobile.gamehall.setting;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;

import java.util.ArrayList;

/**
 * Hosts a single SettingFragment under the "设置" title.
 */
public class SettingActivity extends SubActivityFragment {

	@Override
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
		listFragments.add(new SettingFragment());
		bindTitle("设置");
	}
}
