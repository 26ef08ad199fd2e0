/*
 * Draws one mark per pager page and tracks the current page through its own page-change listener,
 * forwarding every callback to an optional outside listener. setViewPager must be called before
 * marks appear, since the count comes from the pager's adapter. A pre-draw hook, active only while
 * the view is attached, repaints when the count changes.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 页码指示条：每页一条短线，当前页绿色，其余灰色，整体居中。
 */
public class LinePageIndicator extends View implements PageIndicator {
	protected final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Mark length and spacing are fixed at 12 dp and 6 dp, converted to pixels once in the
	 * constructor.
	 */
	private final float mLineWidth;
	private final float mGap;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/** Page count used by the last draw; -1 before the first one. */
	private int mDrawnCount = -1;

	/**
	 * The adapter may be filled later without anyone telling the indicator, so before each frame
	 * the count is compared with the one last drawn.
	 */
	private final ViewTreeObserver.OnPreDrawListener mCountWatcher = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			if (getCount() != mDrawnCount) {
				invalidate();
			}
			// Returning true lets the current frame proceed; invalidate only schedules another.
			return true;
		}
	};

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGap = 6 * density;
		mPaintSelected.setColor(0xFF4AB468);
		mPaintSelected.setStrokeWidth(3 * density);
		mPaintNormal.setColor(0xFFCCCCCC);
		mPaintNormal.setStrokeWidth(3 * density);
	}

	private int getCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnPreDrawListener(mCountWatcher);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The hook is removed on detach so the tree observer stops calling into a detached view.
		getViewTreeObserver().removeOnPreDrawListener(mCountWatcher);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Recorded even when zero, so the pre-draw hook stops repainting once the count is stable.
		mDrawnCount = count;
		if (count == 0) {
			return;
		}
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The current page is clamped to the last mark, so a page index beyond a shrunk adapter
		// still highlights one mark.
		drawMarks(canvas, count, Math.min(mCurrentPage, count - 1), y);
	}

	/** Draws one mark a page, centred across the width, on the line at {@code y}. */
	protected void drawMarks(Canvas canvas, int count, int current, float y) {
		float total = count * mLineWidth + (count - 1) * mGap;
		// Example at density 2 with 3 pages: marks are 24 px with 12 px gaps, so total = 3*24 +
		// 2*12 = 96. On a 480 px view without padding, left is 192, and the marks start at 192,
		// 228 and 264.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		for (int i = 0; i < count; i++) {
			float x = left + i * (mLineWidth + mGap);
			canvas.drawLine(x, y, x + mLineWidth, y, i == current ? mPaintSelected : mPaintNormal);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already set on the pager, so outside code registers through
		// this class's setOnPageChangeListener instead.
		view.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// Calls setViewPager first so the position goes to the new pager.
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
