/*
 * Shows a confirmation dialog from the dialog_downloadtask layout at 80% of screen width, used for
 * deleting records, favourites or gifts, for logging out, for submitting a password and for
 * abandoning edits. flag selects the title and message: 1 to 4 and 7, plus the ConstantConfig
 * values updateUserPwd and exitinfoupdate. Any other flag keeps the layout's default texts.
 * Confirm dismisses the dialog and calls delectclik and then delectclik_right; cancel only
 * dismisses. The Context must be an Activity because of the metrics cast.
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

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.commont.R;

public class ShowdeleteDialog {

	public static void showdeletDialog(final Context context, int flag,
			final Delectonclik delectonclik) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(true);

		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// 宽度
		int width = metric.widthPixels;
		lp.width = (int) (width * 0.8);

		// 拿到Dialog句柄
		Window window = dlg.getWindow();
		dlg.getWindow().setAttributes(lp);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_downloadtask, null);
		window.setContentView(view);
		Button no = (Button) window.findViewById(R.id.button1);
		Button ok = (Button) window.findViewById(R.id.button2);
		TextView content = (TextView) window.findViewById(R.id.tvcontent_up);
		TextView toptitle = (TextView) window.findViewById(R.id.tv_up_tilte);

		// The checks are separate ifs, so if a ConstantConfig value equals a literal flag, both
		// branches run and the later texts win. Flags 1 to 3 keep the layout's default title.
		if (flag == 1) {
			content.setText("是否删除任务记录?");
		}
		if (flag == 2) {
			content.setText("是否删除全部任务记录?");
		}
		if (flag == 3) {
			content.setText("是否删除该条收藏?");
		}
		if (flag == 4) {
			toptitle.setText("温馨提示");
			content.setText("是否删除该礼包?");
		}
		if (flag == 7) {
			toptitle.setText("退出登录");
			content.setText("确定退出？退出后将清空用户数据！");
		}
		if (flag==ConstantConfig.updateUserPwd) {
			toptitle.setText("修改密码");
			content.setText("确定提交新密码？");
		}
		if (flag==ConstantConfig.exitinfoupdate) {
			toptitle.setText("提示");
			content.setText("确认取消修改？");
		}
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog closes before the callbacks, so they run with it already dismissed,
				// delectclik first.
				dlg.dismiss();
				delectonclik.delectclik();
				delectonclik.delectclik_right();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * The caller's hooks: both methods run on confirm, and neither runs on cancel.
	 */
	public interface Delectonclik {
		public void delectclik_right();

		public void delectclik();
	}
}
