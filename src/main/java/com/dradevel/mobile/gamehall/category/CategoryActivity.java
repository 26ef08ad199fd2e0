/*
 * Hosts the category grid fragment in a sub-activity shell, titles the screen, and picks the back
 * button or the common header from the "back" extra.
 */
package com.dradevel.mobile.gamehall.category;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;

import java.util.ArrayList;

public class CategoryActivity extends SubActivityFragment {

	public CategoryActivity() {
		super();
	}

	@Override
	public void initFraments(ArrayList<Fragment> listFragments,
			ArrayList<String> tagLists) {
		listFragments.add(CategoryFragment.newInstance());
		bindTitle("分类");
		// The launching intent must carry extras; a "back" value of 1 shows the back button, and
		// any other value shows the common header.
		int cusback = getIntent().getExtras().getInt("back");
		if (cusback == 1) {
			showBack(true);
		} else {
			showBack(false);
			setHeadcommonView();
		}
		showSearch(false);
		showDownload(false);

	}
}
