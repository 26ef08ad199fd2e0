package com.dradevel.mobile.gamehall.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 强制竖屏显示：横向的截图（宽大于高）旋转 90 度后再显示。
 */
public class FocePortraitImageView extends ImageView {

	public FocePortraitImageView(Context context) {
		super(context);
	}

	public FocePortraitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Goes through the same rotation as setImageDrawable.
		super.setImageBitmap(toPortrait(bm));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
			Bitmap portrait = toPortrait(bm);
			// A new drawable is made only when a rotation happened, so square and portrait images
			// keep the drawable they came with.
			if (portrait != bm) {
				drawable = new BitmapDrawable(getResources(), portrait);
			}
		}
		super.setImageDrawable(drawable);
	}

	/**
	 * Returns a new bitmap rotated by 90 degrees when the given one is landscape, otherwise the
	 * given one itself. The source is left untouched because the image loader may keep it in its
	 * memory cache.
	 */
	private static Bitmap toPortrait(Bitmap bitmap) {
		// A square image counts as portrait and is not rotated. A null bitmap passes straight
		// through.
		if (bitmap == null || bitmap.getWidth() <= bitmap.getHeight()) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// A 1280x720 bitmap comes back as 720x1280.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
