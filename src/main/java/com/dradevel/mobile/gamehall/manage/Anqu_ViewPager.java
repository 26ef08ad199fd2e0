/*
 * Lets a caller turn off swipe paging while keeping programmatic page changes.
 */
package com.dradevel.mobile.gamehall.manage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉左右滑动的 ViewPager（setCurrentItem 仍然有效）。
 */
public class Anqu_ViewPager extends ViewPager {

	private boolean mPagingEnabled = true;

	public Anqu_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With paging off, both touch methods return false, so swipes are neither intercepted nor
		// consumed and child views still get their touches.
		return mPagingEnabled && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mPagingEnabled && super.onInterceptTouchEvent(ev);
	}
}
