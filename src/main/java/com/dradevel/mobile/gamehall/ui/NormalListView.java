/*
 * A ListView with no fading edge that listens to its own scrolling and records the current scroll
 * state and the first visible position. A ListView holds only one scroll listener, so subclasses
 * override these callbacks and call super instead of registering another listener.
 */
package com.dradevel.mobile.gamehall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NormalListView extends ListView implements AbsListView.OnScrollListener {
	protected int scrollState;
	
	public NormalListView(Context context) {
		super(context);
		init();
	}
	
	public NormalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public NormalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setFadingEdgeLength(0);
		setOnScrollListener(this);
	}
	
	public int getScrollState() {
		return scrollState;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Exposed through getScrollState so subclasses can check whether the list is idle, touched
		// or flinging.
		this.scrollState = scrollState;
		
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastScrollState == OnScrollListener.SCROLL_STATE_FLING) {
		}
		
		// Keeps the position and state from the previous change for comparison with the next one.
		lastVisibleItem = visibleItem;
		lastScrollState = scrollState;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleItem = firstVisibleItem;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	private int visibleItem;
	private int lastVisibleItem;
	int lastScrollState;
}
