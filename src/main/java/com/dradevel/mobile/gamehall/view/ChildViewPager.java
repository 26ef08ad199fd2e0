package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在 ScrollView 或 ListView 里的 ViewPager：按下和移动时不让父 View 拦截，
 * 轻点（按下到抬起几乎没动）时回调 OnSimpleClickListener。
 */
public class ChildViewPager extends ViewPager {

	public interface OnSimpleClickListener {
		/** page 是当前页，x、y 是抬起点在 ViewPager 内的坐标 */
		void onSimpleClick(int page, float x, float y);
	}

	private OnSimpleClickListener mOnSimpleClickListener;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	/** 从按下起一直没有移出 touch slop */
	private boolean mIsTap;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSimpleClickListener(OnSimpleClickListener listener) {
		mOnSimpleClickListener = listener;
	}

	/** 在分发前处理，这样点在页面的子 View 上也算，外部的 OnTouchListener 和翻页照常 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIsTap = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mIsTap = false;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			if (mIsTap && mOnSimpleClickListener != null
					&& Math.abs(ev.getX() - mDownX) <= mTouchSlop
					&& Math.abs(ev.getY() - mDownY) <= mTouchSlop) {
				mOnSimpleClickListener.onSimpleClick(getCurrentItem(), ev.getX(), ev.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTap = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
