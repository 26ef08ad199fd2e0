/*
 * Callback for image load results, given the target ImageView and a bitmap on success or on
 * failure.
 */
package com.dradevel.mobile.gamehall.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDisplayer {

	void onImageLoadedSuccess(ImageView v, Bitmap bmp);
	void onImageLoadedFailed(ImageView v, Bitmap bmp);
}
