package com.dradevel.mobile.gamehall;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps the rows of a game list (GameListAdapter) as the user would. */
public class ListScreens {

	/** The game list of page {@code page} of a screen's pager (SubActivityFragment and search). */
	public static ListView pageList(Activity screen, int page) throws Exception {
		return pageList(screen, page, R.id.nt_loading_more_list);
	}

	public static ListView pageList(Activity screen, int page, int listId) throws Exception {
		PagerAdapter adapter = AppHost.<ViewPager>find(screen, R.id.viewpager).getAdapter();
		// Only these two adapter kinds are handled; any other PagerAdapter fails with
		// ClassCastException.
		Fragment fragment = adapter instanceof FragmentStatePagerAdapter
				? ((FragmentStatePagerAdapter) adapter).getItem(page)
				: ((FragmentPagerAdapter) adapter).getItem(page);
		// The fragment has no view until the pager has attached it.
		AppHost.settle(() -> fragment.getView() != null);
		return (ListView) fragment.getView().findViewById(listId);
	}

	public static int rows(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The list carries header or footer views, so its adapter is a HeaderViewListAdapter. Rows
		// are counted on the wrapped adapter, so headers and footers are not included. Before any
		// data arrives the list has no adapter, which counts as 0 rows.
		return adapter == null ? 0 : adapter.getWrappedAdapter().getCount();
	}

	public static View row(ListView list, int index) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Builds a fresh row view (no convertView), not the one on screen; clicks reach whatever
		// listeners the adapter set on it.
		return adapter.getWrappedAdapter().getView(index, null, list);
	}

	/** The game names the list shows, in order. */
	public static List<String> names(ListView list) {
		return texts(list, R.id.gcenter_sc_glist_gname);
	}

	/** The text of view {@code id} in each row, in order. */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Scrolls down to the last row, as a finger does. */
	public static void scrollToEnd(ListView list) {
		// A list that has never been laid out has no visible positions, so it is given the same
		// 480×800 size as the screenshot.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// At most 50 scrolls of 400 px each. getCount() includes headers and footers, so the loop
		// stops only once the last footer is visible.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(400);
		}
	}
}
