package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 横向排列的列表，手指拖动或甩动来滚动，点击某项时回调 OnItemClickListener。
 * 每一项都建一个子 View（不回收），整体用 scrollTo 滚动。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private ScrollView mScrollView;
	private ViewPager mViewPager;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	/** 最大横向滚动距离，在 onLayout 里算出 */
	private int mMaxScrollX;
	private boolean mDataChanged;
	/** 本次手势已判定为横向拖动 */
	private boolean mDragging;
	/** 按下时没有子 View 接走事件，这样抬起才算点击某一项 */
	private boolean mDownOnSelf;
	/** 拖动距离里不足 1 像素的部分，留到下次 */
	private float mRemainderX;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 没有选中项，调用方也用不到，空实现 */
	@Override
	public void setSelection(int position) {
	}

	/** 横向拖动时不让这个 ScrollView 拦截事件，可为 null */
	public void setScrollView(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	/** 横向拖动时不让这个 ViewPager 拦截事件，可为 null */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = generateDefaultLayoutParams();
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		// 子 View 的图片可能后来才加载好，所以每次布局都重新量
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			child.measure(getChildMeasureSpec(unspecified, 0, lp.width),
					getChildMeasureSpec(heightSpec, 0, lp.height));
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
		if (getScrollX() > mMaxScrollX) {
			mScroller.forceFinished(true);
			scrollTo(mMaxScrollX, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	/** 所有事件都先交给 GestureDetector，子 View 接走了按下也一样 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			mDragging = false;
			mDownOnSelf = false;
			mRemainderX = 0;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragging = false;
		}
		return handled;
	}

	/** 开始横向拖动后把事件从子 View 手里拿过来 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			mDownOnSelf = true;
		}
		return true;
	}

	private void disallowParentsIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mScrollView != null) {
			mScrollView.requestDisallowInterceptTouchEvent(true);
		}
		if (mViewPager != null) {
			mViewPager.requestDisallowInterceptTouchEvent(true);
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!mDragging) {
				// 第一次 onScroll 的距离就是从按下算起的总位移，竖向为主就留给外面的 ScrollView
				if (Math.abs(distanceX) <= Math.abs(distanceY)) {
					return false;
				}
				mDragging = true;
			}
			disallowParentsIntercept();
			mRemainderX += distanceX;
			int dx = (int) mRemainderX;
			mRemainderX -= dx;
			scrollTo(Math.max(0, Math.min(mMaxScrollX, getScrollX() + dx)), 0);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (!mDragging) {
				return false;
			}
			mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (!mDownOnSelf || mAdapter == null) {
				return false;
			}
			// 子 View 的位置是内容坐标，要加上当前滚动距离；子 View 的序号就是数据位置
			int x = (int) e.getX() + getScrollX();
			int y = (int) e.getY();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight()
						&& y >= child.getTop() && y < child.getBottom()) {
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	}
}
