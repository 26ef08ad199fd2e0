/*
 * Passes each size change of this LinearLayout to one listener after the normal handling. Setting
 * a new listener replaces the old one, and null stops the callbacks.
 */
package com.dradevel.mobile.gamehall.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化（例如软键盘弹出或收起）时通知 OnResizeListener 的 LinearLayout。
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
