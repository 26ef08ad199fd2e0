package com.dradevel.mobile.gamehall.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dradevel.mobile.gamehall.homepage.PageIndicator;

/**
 * 页码圆点：每页一个小圆点，当前页绿色，其余灰色，整体居中。
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	/** Distance between the centres of two neighbouring dots. */
	private final float mSpacing;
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
			return true;
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpacing = 12 * density;
		mPaintSelected.setColor(0xFF4AB468);
		mPaintNormal.setColor(0xFFCCCCCC);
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
		getViewTreeObserver().removeOnPreDrawListener(mCountWatcher);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		mDrawnCount = count;
		if (count == 0) {
			return;
		}
		int current = Math.min(mCurrentPage, count - 1);
		float total = (count - 1) * mSpacing;
		float first = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(first + i * mSpacing, y, mRadius, i == current ? mPaintSelected : mPaintNormal);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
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
