/*
 * Single-method callback with no arguments, used to ask for more list items.
 */
package com.dradevel.mobile.gamehall.listener;

/**
 * 
 * 更多监听器
 */
public interface OnLoadMoreListener {
	
	public void onLoadMore();

}
