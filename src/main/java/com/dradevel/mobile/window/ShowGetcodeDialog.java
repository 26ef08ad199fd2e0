/*
 * Shows a cancelable activation-code dialog at 80% of the screen width and fills its body from
 * flag and content. The confirm button is reported to a caller-supplied Getclick. The dialog is
 * shown before its window is resized and given the custom layout. The cancel button only
 * dismisses; no callback fires for it.
 */
package com.dradevel.mobile.window;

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
	/**
	 * Confirm-button callback: every confirm tap calls sureclick_right and then cancelclik, in
	 * that order.
	 */
	public interface Getclick {
		void sureclick_right();
		void cancelclik();

	}

	/**
	 * 显示激活码对话框
	 *
	 * @param mContext	上下文
	 * @param flag
	 *            类型
	 * @param content
	 *            激活码
	 */

	public static void showGetcodeDialog(Context mContext, int flag,
			String content, final Getclick getclik) {

		final AlertDialog dlg;
		dlg = new AlertDialog.Builder(mContext).create();

		dlg.show();

		dlg.setCancelable(true);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		// 屏幕的宽度
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels;
		// Example: a 1080-pixel-wide screen gives 864 pixels; the int cast truncates, so a
		// 1079-pixel screen gives 863.
		lp.width = (int) (width * 0.8);
		Window window = dlg.getWindow();
		dlg.getWindow().setAttributes(lp);
		// 设置要使用的布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_libao, null);
		window.setContentView(view);

		// 以下为填充标题和控件
		Button no = (Button) window.findViewById(R.id.cancel_button);
		Button ok = (Button) window.findViewById(R.id.sure_button);

		TextView body = (TextView) window.findViewById(R.id.tv_bodycontent);
		TextView headTitle = (TextView) window.findViewById(R.id.tv_head_title);
		// Any flag other than 5 or 6 leaves the body and button with the layout's own text.
		if (flag == 5) {

			body.setText("激活码：" + content);

		}
		if (flag == 6) {
			ok.setText("复制");
			body.setText("激活码：" + content);

		}



		// getclik must be non-null, because the tap dismisses the dialog first and then calls it.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				getclik.sureclick_right();
				getclik.cancelclik();


			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});

	}

}
