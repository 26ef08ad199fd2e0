package com.dradevel.mobile.gamehall.wrap;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same contract as VerticalListCommContainer, but the rows are stacked one under another, each as
 * wide as the container.
 */
public abstract class ListCommContainer extends VerticalListCommContainer {

	public ListCommContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ListCommContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected LayoutParams createItemLayoutParams(int itemCount) {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
