package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：照常画出图片，再把内容区最大内切圆以外的部分擦掉。
 * Because the normal ImageView drawing is kept, every way of setting the image works.
 */
public class CircleImageView extends ImageView {
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mOutside = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		mOutside.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int contentW = w - getPaddingLeft() - getPaddingRight();
		int contentH = h - getPaddingTop() - getPaddingBottom();
		if (contentW <= 0 || contentH <= 0) {
			return;
		}
		// The image is drawn into its own layer so that erasing only affects the image.
		int saved = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		mOutside.reset();
		mOutside.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f,
				Math.min(contentW, contentH) / 2f, Path.Direction.CW);
		canvas.drawPath(mOutside, mMaskPaint);
		canvas.restoreToCount(saved);
	}
}
