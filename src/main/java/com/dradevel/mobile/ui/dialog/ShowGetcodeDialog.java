/*
 * Shows a cancelable code dialog from the dialog_libao layout at 80% of screen width. flag 5 or 6
 * puts the activation code in the body, and 6 also relabels the confirm button "copy". The caller
 * reacts through the Getclick callbacks. The Context must be an Activity, because it is cast to
 * read display metrics.
 */
package com.dradevel.mobile.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;

public class ShowGetcodeDialog {

	public static void showGetcodeDialog(final Context context, int flag,
			final String content, final Getclick getclik) {
		
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// The dialog is shown first so that AlertDialog has already built its own layout. Setting
		// the window's content view afterwards replaces that layout instead of being overwritten
		// when the dialog is created.
		dlg.show();
		dlg.setCancelable(true);

		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// 宽度
		int width = metric.widthPixels;
		// For example, a 1080 px wide screen gives a 864 px dialog.
		lp.width = (int) (width * 0.8);
		Window window = dlg.getWindow();
		dlg.getWindow().setAttributes(lp);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_libao, null);
		window.setContentView(view);
		Button no = (Button) window.findViewById(R.id.cancel_button);
		Button ok = (Button) window.findViewById(R.id.sure_button);
		TextView body = (TextView) window.findViewById(R.id.tv_bodycontent);
		TextView headTitle = (TextView) window.findViewById(R.id.tv_head_title);
		
		// Any other flag leaves the layout's default body text.
		if (flag == 5) {
			body.setText("激活码：" + content);
		}
		if (flag == 6) {
			ok.setText("复制");
			body.setText("激活码：" + content);
		}
		ok.setOnClickListener(new View.OnClickListener() {

			// Confirm dismisses the dialog, then calls sureclick_right and then cancelclik, both
			// on the same tap.
			public void onClick(View v) {
				dlg.dismiss();
				getclik.sureclick_right();
				getclik.cancelclik();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Cancel only dismisses and calls neither callback.
				dlg.dismiss();
			}
		});

	}

	public interface Getclick {
		public void sureclick_right();

		public void cancelclik();
	}
}
