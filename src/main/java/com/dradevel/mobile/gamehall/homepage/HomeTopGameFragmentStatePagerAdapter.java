/*
 * Supplies a ViewPager with one HomeTopGameItemFm per GeneralItemBean. The fragments are built in
 * setDatas and handed out by position through getItem and getCount. Each setDatas call replaces
 * the whole list.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTopGameFragmentStatePagerAdapter  extends FragmentStatePagerAdapter {

	/**
	 * Prebuilt fragments, in the same order as the beans passed to setDatas.
	 */
	List<Fragment> listfragmet=new ArrayList<Fragment>();
	public HomeTopGameFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setDatas(List<GeneralItemBean> games) {
		// Drops the previous fragments; this method only rebuilds the list, and the pager learns
		// of the change when notifyDataSetChanged is called on the adapter.
		listfragmet.clear();
		for (int i = 0; i < games.size(); i++) {
			HomeTopGameItemFm itemFm = new HomeTopGameItemFm();
			Bundle bundle = new Bundle();
			// The image URL reaches the fragment through setAdvGame, and through the arguments
			// when the system recreates it.
			bundle.putString("url", games.get(i).getThumb());
			itemFm.setArguments(bundle);
			itemFm.setAdvGame(games.get(i));
			listfragmet.add(itemFm);
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the prebuilt instance for the position, so positions run from 0 to getCount() -
		// 1.
		return listfragmet.get(position);
	}

	@Override
	public int getCount() {
		return listfragmet.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		return super.instantiateItem(container, position);
	}
}
