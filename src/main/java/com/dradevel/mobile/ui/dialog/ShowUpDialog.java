/*
 * Shows a non-cancelable update prompt from the dailog_exits layout at 80% of screen width, with
 * the title and an HTML-rendered description taken from the arguments. The button labels are set
 * against their ids: button2 reads "later" and only dismisses. button1 reads "update now" and,
 * when url is non-empty, starts an AppLoadTask with url and titlename. The Context must be an
 * Activity, both for display metrics and for AppLoadTask.
 */
package com.dradevel.mobile.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
	public static void showUpDialog(final Context context, final String url,
			final String titlename, String desconent, int versioncode) {

		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		// With cancel disabled, the back key and outside touches do not close the dialog, so only
		// the two buttons can dismiss it.
		dlg.setCancelable(false);

		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// 宽度
		int width = metric.widthPixels;

		int heightPixels = metric.heightPixels;
		lp.width = (int) (width * 0.8);
		Window window = dlg.getWindow();
		window.setAttributes(lp);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dailog_exits, null);
		window.setContentView(view);
		Button no = (Button) window.findViewById(R.id.button1);
		Button ok = (Button) window.findViewById(R.id.button2);
		TextView tv_up_tilte = (TextView) window.findViewById(R.id.tv_up_tilte);
		tv_up_tilte.setText(titlename);
		TextView tvcontent_up = (TextView) window.findViewById(R.id.tvcontent_up);
		// The description is parsed as HTML, so its tags render as formatting rather than literal
		// text.
		tvcontent_up.setText(Html.fromHtml(desconent));
		ok.setText("以后再说");
		no.setText("立即更新");

		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();

				// TextUtils.isEmpty treats both null and "" as empty, so either one just closes
				// the dialog without downloading.
				if (!TextUtils.isEmpty(url)) {
					AppLoadTask task = new AppLoadTask((Activity) context);
					task.execute(url, titlename);

				}
			}
		});

	}

}
