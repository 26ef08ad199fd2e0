/*
 * Hosts a single GiftFragment tab for mobile-game gifts and hides download and search. It shows
 * the back control only when the launching intent's "back" extra equals 1.
 */
package com.dradevel.mobile.gamehall.gift;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;

import java.util.ArrayList;

public class GiftActivity extends SubActivityFragment {


	@Override
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
		GiftFragment mobileFragment = new GiftFragment(1);
		listFragments.add(mobileFragment);
		int back = getIntent().getExtras().getInt("back");
		if (back == 1) {
			showBack(true);
		} else {
			showBack(false);
		}
		showDownload(false);
		showSearch(false);
		tagLists.add("手游礼包");
		bindTitle("礼包");
	}
}
