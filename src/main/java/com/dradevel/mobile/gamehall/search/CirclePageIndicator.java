/*
 * Draws LinePageIndicator's page marks as a horizontal row of dots, one per page. The dots are
 * centred between the paddings, and the parent's selected paint marks the current page.
 */
package com.dradevel.mobile.gamehall.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dradevel.mobile.gamehall.homepage.LinePageIndicator;

/**
 * 页码圆点：每页一个小圆点，当前页绿色，其余灰色，整体居中。
 */
public class CirclePageIndicator extends LinePageIndicator {
	private final float mRadius;
	/** Distance between the centres of two neighbouring dots. */
	private final float mSpacing;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Radius and spacing are given in dp and scaled by the screen density into pixels.
		mRadius = 3 * density;
		mSpacing = 12 * density;
	}

	@Override
	protected void drawMarks(Canvas canvas, int count, int current, float y) {
		float total = (count - 1) * mSpacing;
		// Example: density 2 gives a spacing of 24 px, so 3 dots in a 200 px view with no padding
		// span 48 px, start at 76, and sit at 76, 100 and 124.
		float first = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(first + i * mSpacing, y, mRadius, i == current ? mPaintSelected : mPaintNormal);
		}
	}
}
