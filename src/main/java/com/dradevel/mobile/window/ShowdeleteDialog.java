/*
 * Shows a cancelable delete-confirmation dialog at 80% of the screen width and picks its question
 * text from a numeric flag. On confirm it dismisses and calls both Delectonclik methods in order.
 * The cancel button only dismisses.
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

public class ShowdeleteDialog {
	/**
	 * Both methods run on every confirm tap: delectclik first, then delectclik_right.
	 */
	public interface Delectonclik {
		void delectclik();
		void delectclik_right();
	}

	/**
	 * 显示删除确认对话框
	 *
	 * @param mContext	上下文
	 * @param flag
	 *            类型
	 * 
	 */

	public static void showdeletDialog(Context mContext, int flag,
			final Delectonclik delectonclik) {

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
		// Example: a 1440-pixel-wide screen gives 1152 pixels.
		lp.width = (int) (width * 0.8);
		Window window = dlg.getWindow();
		dlg.getWindow().setAttributes(lp);
		// 设置要使用的布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_downloadtask, null);
		window.setContentView(view);

		// 以下为填充标题和控件
		Button no = (Button) window.findViewById(R.id.button1);
		Button ok = (Button) window.findViewById(R.id.button2);

		TextView content = (TextView) window.findViewById(R.id.tvcontent_up);
		TextView toptitle = (TextView) window.findViewById(R.id.tv_up_tilte);
		// Flags 1 to 4 each set a different question, and flag 4 also replaces the title. Any
		// other value keeps the layout's default texts.
		if(flag==1)
		{
			content.setText("是否删除任务记录?");
		}
		if(flag==2)
		{
			content.setText("是否删除全部任务记录?");
		}
		if(flag==3)
		{
			content.setText("是否删除该条收藏?");
		}
		if(flag==4)
		{
			toptitle.setText("温馨提示");
			content.setText("是否删除该礼包?");
		}
		// delectonclik must be non-null, because it is called after the dialog is dismissed.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				delectonclik.delectclik();
				delectonclik.delectclik_right();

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
