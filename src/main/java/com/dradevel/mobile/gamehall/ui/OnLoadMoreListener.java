/*
 * Callback a LoadMoreListView calls when the list end is reached and another page should be
 * fetched.
 */
package com.dradevel.mobile.gamehall.ui;

/**
 * 加载更多监听器
 *
 */

public interface OnLoadMoreListener {

	public abstract void onLoadMore();

}
