/*
 * Sub-activity that hosts a single MyCollectFragment under the title "我的收藏", added to the list the
 * base class supplies.
 */
package com.dradevel.mobile.gamehall.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;

import java.util.ArrayList;

public class MyCollectionActivity extends SubActivityFragment {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public void initFraments(ArrayList<Fragment> listFragments,ArrayList<String> tagLists) {
		MyCollectFragment fm=new MyCollectFragment();
		listFragments.add(fm);
		bindTitle("我的收藏");
	}
}
