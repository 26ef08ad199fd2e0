package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FooterView 用的列表。FooterView 换掉了 NormalListView 自己的滚动监听，
 * 所以由它通过 setScrollState 把滚动状态转告回来，getScrollState() 才仍然准确。
 */
public class FixedListView extends NormalListView {

	public FixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
	}
}
