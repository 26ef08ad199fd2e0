/*
 * Shows one shared loading dialog with an animated image and an optional tip, and hides it again.
 * showCustomProgressDialog builds the dialog through createLoadingDialog and keeps it in the
 * static field. dismiss closes it and clears that field, so the next show builds a fresh one.
 */
package com.dradevel.mobile.gamehall.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProgressDialogUtil {
	/**
	 * Shared by show and dismiss; it is null until the first show and again after dismiss.
	 */
	private static Dialog dialog = null;

	public static void showCustomProgressDialog(Context context, String tips) {
		// A dialog that is still showing is reused as it is, so a new tips text is not applied to
		// it.
		if (dialog == null || !dialog.isShowing()) {
			dialog = createLoadingDialog(context, tips);
		}
		// Overrides the non-cancelable setting made in createLoadingDialog, so back can close the
		// dialog.
		dialog.setCancelable(true);
		dialog.show();
	}
	
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ResourceUtil.getLayoutId(context, "dialog_loading"),
				null);// get dialog_loading layout
		RelativeLayout layout = (RelativeLayout) v
				.findViewById(ResourceUtil.getId(context, "dialog_loadingview"));// parent
		ImageView spaceshipImage = (ImageView) v.findViewById(ResourceUtil.getId(
				context, "loading_img"));
		TextView tipTextView = (TextView) v.findViewById(ResourceUtil.getId(context,
				"loading_tipTv"));

		Dialog loadingDialog = new Dialog(context, ResourceUtil.getStyleId(context,
				"loading_dialog"));
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				ResourceUtil.getAnimId(context, "anquloading_animation"));
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		if (!TextUtils.isEmpty(msg)) {
			tipTextView.setText(msg);// set tips txt
		}
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Only the dialog_loadingview child becomes the content, not the whole inflated view; when
		// msg is null or empty the layout's own tip text stays.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;

	}

	public static void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
