package com.dradevel.mobile.gamehall.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a short fly-to effect: an image loaded from a URL shrinks as it moves from one view's
 * window position to another's, drawn in a temporary full-screen overlay window. startAnimation
 * reads both positions, gets the overlay from addFloatView, and runs the animation built by
 * createAnimation on the overlay's image. It removes the overlay through removeFloatView when the
 * animation repeats or ends. If the overlay cannot be added, nothing is shown.
 */
public class FloatUtils {
	/**
	 * 图片从form位置缩小飞到to位置的动画
	 * 
	 * @param form
	 * @param to
	 * @param url_connt 图片地址
	 */
	public static void startAnimation(View form, View to, String url_connt) {
		// If either view is null the effect is skipped. getLocationInWindow puts x at index 0 and
		// y at index 1.
		if (form != null) {
			int[] local_start = new int[2];
			form.getLocationInWindow(local_start);
			if (to != null) {
				int[] local_end = new int[2];
				to.getLocationInWindow(local_end);
				// Declared final so the listener can later remove this same overlay.
				final View float_view = addFloatView();
				if (float_view == null) {
					return;
				}
				ImageView imgs = (ImageView) float_view
						.findViewById(R.id.anim_img);
				ImageLoader.getInstance().displayImage(url_connt, imgs);
				Animation mAnimation = createAnimation(local_start, local_end);
				imgs.startAnimation(mAnimation);
				mAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						animation.cancel();
						removeFloatView(float_view);

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						removeFloatView(float_view);

					}
				});

			}

		}
	}

	private static Animation createAnimation(int[] start, int[] end) {

		// true makes both children share the set's interpolator. Both last 300 ms, so they finish
		// together, and fill-after keeps the shrunken last frame until the overlay is removed.
		AnimationSet mAnimationSet = new AnimationSet(true);

		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				start[0], end[0], start[1], end[1]);
		mTranslateAnimation.setDuration(300);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setFillEnabled(true);

		// Scales from full size to one tenth on both axes, pivoting at 10% of the view's width and
		// height, near its top-left corner.
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);
		mScaleAnimation.setDuration(300);
		mScaleAnimation.setFillAfter(true);
		mScaleAnimation.setFillEnabled(true);

		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		return mAnimationSet;

	}

	/**
	 * The overlay flags turn off focus and touch, so input still reaches what lies beneath during
	 * the effect. Top-left gravity with x and y at 0 puts the overlay's origin at the corner of
	 * the screen.
	 */
	private static View addFloatView() {
		View mFloatView = LayoutInflater.from(
				GameHallApplication.getGlobeContext()).inflate(
				R.layout.float_image_anim, null);
		LayoutParams windowManagerParams = new LayoutParams();
		windowManagerParams.type = LayoutParams.TYPE_PHONE; // 悬浮于应用之上的系统窗口类型
		windowManagerParams.format = PixelFormat.RGBA_8888; // 图片格式
		windowManagerParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_TOUCHABLE;
		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值
		windowManagerParams.x = 0;
		windowManagerParams.y = 0;
		// 设置悬浮窗口长宽数据
		windowManagerParams.width = LayoutParams.MATCH_PARENT;
		windowManagerParams.height = LayoutParams.MATCH_PARENT;
		WindowManager windowManager = (WindowManager) GameHallApplication
				.getGlobeContext().getSystemService(Context.WINDOW_SERVICE);
		try {
			windowManager.addView(mFloatView, windowManagerParams);
		} catch (RuntimeException e) {
			// refused without the overlay right (or on a system that no longer allows the type)
			return null;
		}
		return mFloatView;
	}

	/**
	 * Exceptions are swallowed, so removing an overlay that is already gone, for example when both
	 * repeat and end fire, has no effect.
	 */
	private static void removeFloatView(View view) {
		try {
			WindowManager windowManager = (WindowManager) GameHallApplication
					.getGlobeContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(view);
		} catch (Exception e) {
		}

	}

}
