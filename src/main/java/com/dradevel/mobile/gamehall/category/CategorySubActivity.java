/*
 * Sub-activity for one category: it hands the title extra to a single CatelgorySubFm before adding
 * it and shows the same title in the header.
 */
package com.dradevel.mobile.gamehall.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;

import java.util.ArrayList;

public class CategorySubActivity extends SubActivityFragment {
	public static final String TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
		// A missing extra yields a null title, which then reaches both the fragment and the
		// header.
		String title = getIntent().getStringExtra(TITLE);
		CatelgorySubFm fm = new CatelgorySubFm();
		fm.initData(title);
		listFragments.add(fm);
		bindTitle(title);
	}
}
