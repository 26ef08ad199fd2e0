/*
 * A Gallery that moves one item per fling and stops an enclosing ViewPager from taking its
 * touches. onFling ignores velocity and turns a horizontal drag of more than 20 pixels into a
 * single left or right key step. Each touch hook asks the ViewPager set through setViewPager not
 * to intercept.
 */
package com.dradevel.mobile.gamehall.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlowSpeedGallery extends Gallery {

	public SlowSpeedGallery(Context context) {
		super(context);
	}

	public SlowSpeedGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlowSpeedGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ViewPager mViewPager;

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event can be null, and such flings are reported as unhandled.
		if (e1 == null || e2 == null) {
			return false;
		}

		try {
			// Only the x distance counts: a drag from x 100 to x 150 gives 50, which is above 20,
			// so the gallery steps to the previous item. Differences from -20 to 20, and any
			// exception from the key step, return false.
			if (e2.getX() - e1.getX() > 20)// from left to right
			{
				onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				return true;
			}
			if (e2.getX() - e1.getX() < -20)// from right to left
			{
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				return true;
			}
		} catch (Exception e) {

		}

		return false;
	}

	/** 滑动的时候不允许viewpager中断 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The same request is made in dispatch, intercept and touch handling. Before setViewPager
		// is called, these hooks only pass the event on.
		if (mViewPager != null)
			mViewPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mViewPager != null)
			mViewPager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mViewPager != null)
			mViewPager.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

}
