/*
 * Builds two modal dialogs for an Android activity. The first is a generic confirm dialog that
 * passes its two button taps to a caller-supplied ConfirmListener. The second is an exit dialog
 * with a custom layout sized to 70% of screen width. Based on the running download count, it
 * either finishes the activity as is, clears every download item's loop flag and then finishes, or
 * asks the user to stay.
 */
package com.dradevel.mobile.gamehall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.net.LoadManager;

import java.util.List;

/**
 * 对话框的实用方法
 */

public class DialogUtil {
	/**
	 * The listener must be non-null. The builder's buttons close the dialog after the callback
	 * runs, so the listener does not need to dismiss it.
	 */
	public static void showConfirmDialog(Context context, String msg,
			final ConfirmListener listener) {
		new AlertDialog.Builder(context).setTitle("温馨提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.sure();

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, int which) {
						listener.cancle();

					}
				}).show();
	}

	public static void exitdialog(final Activity context,int downloadingCount) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Showing the dialog first lets it build its default content, so the setContentView call
		// below replaces that content instead of being overwritten by it.
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();

		// 获取窗口管理器,获取当前窗口
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// The cast truncates; for example, a 1080-pixel-wide screen gives 756.
		lp.width = (int) (width * 0.7);

		Window window = dlg.getWindow();
		window.setAttributes(lp);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dailog_exits, null);
		window.setContentView(view);

		Button no = (Button) window.findViewById(R.id.button1);
		Button ok = (Button) window.findViewById(R.id.button2);
		TextView tv_up_tilte = (TextView) window.findViewById(R.id.tv_up_tilte);
		tv_up_tilte.setTextColor(context.getResources().getColor(R.color.nt_nomal_green));
		TextView tvcontent_up = (TextView) window.findViewById(R.id.tvcontent_up);
		
		// A count of zero or less takes the stay-in-app branch.
		if (downloadingCount > 0) {
			tvcontent_up.setText("当前有正在下载的任务，是否在后台继续下载？");
			tvcontent_up.setTextSize(14);
			ok.setText("继续下载");
			no.setText("暂停下载");
			// Finishing here leaves each download item's loop flag unchanged.
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					context.finish();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 停止轮询
					List<DownloadItem> items = LoadManager.getDownloadItems();
					// The list returned by LoadManager must be non-null; an empty list just
					// finishes the activity.
					for (DownloadItem item : items) {
						item.setLoop(false);
					}
					context.finish();
				}
			});
		} else {
			tvcontent_up.setText("不要退出示例应用嘛...");
			ok.setText("继续玩会");
			no.setText("残忍拒绝");
			// Only the dialog closes; the activity keeps running.
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
					context.finish();
				}
			});
		}

	}

	/**
	 * The confirm dialog calls sure on its positive button and cancle on its negative button.
	 */
	public interface ConfirmListener {
		public abstract void sure();

		public abstract void cancle();

	}

}
