/*
 * Shows an update dialog at 80% of the screen width, titled with the version name, with the
 * description rendered from HTML. One button only closes the dialog. The other closes it and
 * starts an AppLoadTask with the download url and version name, tied to the Activity that was
 * passed in.
 */
package com.dradevel.mobile.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.net.AppLoadTask;

public class ShowUpDialog {
	/**
	 * 显示版本更新对话框
	 *
	 * @param mContext	上下文
	 * @param url	下载地址
	 * @param version_name	版本名称
	 * @param desc		版本描述
	 */

	public static void showUpDialog(final Context mContext, final String url,
			final String version_name, String desc, int version_code) {

		final AlertDialog dlg;
		dlg = new AlertDialog.Builder(mContext).create();

		dlg.show();

		// The back key and outside taps can't close the dialog, so one of its two buttons must be
		// pressed.
		dlg.setCancelable(false);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		// 屏幕的宽度
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// Example: a 720-pixel-wide screen gives a 576-pixel dialog.
		lp.width = (int) (width * 0.8);
		Window window = dlg.getWindow();
		window.setAttributes(lp);
		// 设置要使用的布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dailog_exits, null);
		window.setContentView(view);

		// 以下为填充标题和控件
		Button no = (Button) window.findViewById(R.id.button1);
		Button ok = (Button) window.findViewById(R.id.button2);

		TextView tv_up_tilte = (TextView) window
				.findViewById(R.id.tv_up_tilte);
		tv_up_tilte.setText(version_name);
		TextView tvcontent_up = (TextView) window
				.findViewById(R.id.tvcontent_up);
		// desc is parsed as HTML, so tags in it format the text instead of showing literally.
		tvcontent_up.setText(Html.fromHtml(desc));

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// The button with id button1 starts the download; button2 only dismisses.
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// This cast needs the Context to be an Activity; the task receives url and
				// version_name as its two parameters.
				AppLoadTask task = new AppLoadTask((Activity) mContext);
				task.execute(url, version_name);
			}
		});

	}

}
