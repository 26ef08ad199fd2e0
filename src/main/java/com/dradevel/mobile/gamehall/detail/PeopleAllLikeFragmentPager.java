/*
 * Splits a list of game entries and their parallel names into pages of four. Each page is a
 * PeopleAllLikeFragment that gets its slice through Bundle arguments under "PeopleLike_games" and
 * "PeopleLike_list_gamenames". The constructor builds every page up front, and getItem and
 * getCount serve them to the ViewPager. The width getters read their measurements from the first
 * page and cache them.
 */
package com.dradevel.mobile.gamehall.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradevel.mobile.gamehall.fm.PeopleAllLikeFragment;

import java.util.ArrayList;
import java.util.List;

public class PeopleAllLikeFragmentPager extends FragmentPagerAdapter {

	/**
	 * Pages are kept in construction order, so an adapter position equals a page index.
	 */
	private List<PeopleAllLikeFragment> list = new ArrayList<PeopleAllLikeFragment>();
	private List<String> games;
	private List<String> list_name;
	/**
	 * For width, parentWidth and childWidth, zero means "not yet read", so a measured value of 0
	 * is fetched again on every call.
	 */
	private int width = 0;
	private DetailFragment parentFragment;
	private float parentWidth = 0;
	private float childWidth = 0;

	public PeopleAllLikeFragmentPager(DetailFragment parentFragment,
			FragmentManager fm, List<String> games, List<String> list_name) {
		super(fm);
		this.games = games;
		this.list_name = list_name;
		this.parentFragment = parentFragment;
		if (games.size() > 0) {
			// Pages are only built when the count is divisible by 3, and only full pages of four.
			// DetailFragment passes exactly twelve games, which make pages from 0, 4 and 8.
			if (games.size() % 3 == 0) {
				// each page takes four games
				for (int j = 0; j < games.size() - 3; j += 4) {
					// The bound j < size - 3 keeps j + 3 in range: with nine games, pages start at
					// 0 and 4 and the ninth game is dropped. list_name must be at least as long as
					// games, or get(j + 3) throws.
					PeopleAllLikeFragment fragment = new PeopleAllLikeFragment();
					Bundle bundle = new Bundle();
					ArrayList<String> lStrings = new ArrayList<String>();
					ArrayList<String> list_name_string = new ArrayList<String>();
					lStrings.add(games.get(j));
					lStrings.add(games.get(j + 1));
					lStrings.add(games.get(j + 2));
					lStrings.add(games.get(j + 3));
					list_name_string.add(list_name.get(j));
					list_name_string.add(list_name.get(j + 1));
					list_name_string.add(list_name.get(j + 2));
					list_name_string.add(list_name.get(j + 3));
					bundle.putStringArrayList("PeopleLike_games", lStrings);
					bundle.putStringArrayList("PeopleLike_list_gamenames", list_name_string);
					fragment.setArguments(bundle);
					list.add(fragment);
				}
			}
		}
	}

	public int getImageViewWidth() {
		if (width == 0) {
			// Needs at least one page; with an empty list, list.get(0) throws
			// IndexOutOfBoundsException.
			width = list.get(0).getImageWidth();
		}
		return width;
	}

	public float getParentWidth() {
		if (parentWidth == 0) {
			parentWidth = list.get(0).getParentWidth();
		}
		return parentWidth;
	}

	public float getChildWidth() {
		if (childWidth == 0) {
			childWidth = list.get(0).getChildWidth();
		}
		return childWidth;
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
