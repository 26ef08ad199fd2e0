/*
 * Callback contract that mirrors AbsListView.OnScrollListener: it reports scroll state changes and
 * the visible item range of a list.
 */
package com.dradevel.mobile.gamehall.listener;

import android.widget.AbsListView;

/**
 * ListView滚动监听
 */
public interface CustomerScrollListener {
	
	public void onScrollStateChanged(AbsListView view, int scrollState);
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);

}
