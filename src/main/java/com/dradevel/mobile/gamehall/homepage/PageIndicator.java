package com.dradevel.mobile.gamehall.homepage;

import android.support.v4.view.ViewPager;

/**
 * Also a page-change listener, so it can follow the ViewPager it is bound to.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    public void setViewPager(ViewPager view);
    
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
   public void setCurrentItem(int item);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();


	/**
	 * Lets callers still get page-change events when the indicator stands between them and the
	 * ViewPager.
	 */
	void setOnPageChangeListener(
			android.support.v4.view.ViewPager.OnPageChangeListener myOnPageChangeListener);
}
