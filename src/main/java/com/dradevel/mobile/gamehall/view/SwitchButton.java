package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角底条（开为绿色，关为灰色）加白色圆钮，开时圆钮在右，关时在左。
 * A tap toggles it through CompoundButton.performClick.
 */
public class SwitchButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();
	private final float mDensity;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		// Without a button style a CompoundButton is not clickable, and taps would not toggle it.
		setClickable(true);
		setFocusable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (52 * mDensity + 0.5f) + getPaddingLeft() + getPaddingRight();
		int h = (int) (28 * mDensity + 0.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		if (mTrack.width() <= 0 || mTrack.height() <= 0) {
			return;
		}
		float radius = mTrack.height() / 2;
		mPaint.setColor(isChecked() ? 0xFF4AB468 : Color.LTGRAY);
		canvas.drawRoundRect(mTrack, radius, radius, mPaint);

		float inset = 2 * mDensity;
		float cx = isChecked() ? mTrack.right - radius : mTrack.left + radius;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, mTrack.centerY(), radius - inset, mPaint);
	}
}
