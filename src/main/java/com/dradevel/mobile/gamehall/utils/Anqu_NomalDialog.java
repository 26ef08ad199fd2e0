/*
 * Builds and shows a themed two-button or one-button alert dialog whose texts and layout come from
 * a Nt_NomalDialog_Style and whose user actions are reported to a Nt_NomalDialog_Listener. The
 * style object holds bit flags plus label strings that showDialog reads once while wiring the
 * inflated layout. Cancelling by the cancel button, an outside touch or any other cancel path
 * reaches onClickCancel, confirming reaches onClickOk, and each checkbox change reaches
 * onClickCheck.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;

/**
 * 风格通用对话框
 * 
 */
public class Anqu_NomalDialog {

	/**
	 * 对话框的样式
	 * 
	 */
	public static class Nt_NomalDialog_Style {

		/**
		 * 一个Button的对话框
		 */
		public final static int SYTLE_ONEBUTTOM = 0x01;
		/**
		 * 两个Button的对话框
		 */
		public final static int SYTLE_TWOTBUTTOM = 0x10;

		/**
		 * 显示Check对话框
		 */
		public final static int SYTLE_SHOWCHECKBOTTOM = 0x0100;

		/**
		 * With the no-arg constructor only isTwoButtom is true; isOneButtom and isShowCheckBtn are
		 * false.
		 */
		public final static int SYTLE_DEFAULT = SYTLE_TWOTBUTTOM;

		private String txtTilte = "温馨提示"; // 标题
		private String txtContent = ""; // 内容
		private String txtOkButton = "确定"; // 确定按钮
		private String txtCancelButton = "取消"; // 取消按钮
		private String txtCheck = "记住当前选择"; // Check对话框提示信息
		/**
		 * showDialog uses this field, set through setShowCheck, to decide whether the check row is
		 * visible.
		 */
		private boolean showCheck = false; // 是否显示Check

		/**
		 * Holds any OR-combination of the SYTLE_ bits; it is not validated, so 0 makes every
		 * is*Buttom query false.
		 */
		private int STYLE = SYTLE_DEFAULT;

		public Nt_NomalDialog_Style() {
			this(SYTLE_DEFAULT);
		}

		/**
		 * Flags combine with OR, e.g. SYTLE_ONEBUTTOM | SYTLE_SHOWCHECKBOTTOM gives 0x101, for
		 * which isOneButtom and isShowCheckBtn are true and isTwoButtom is false.
		 */
		public Nt_NomalDialog_Style(final int style) {
			STYLE = style;
		}

		public boolean isOneButtom() {
			return mask(STYLE, SYTLE_ONEBUTTOM);
		}

		public boolean isTwoButtom() {
			return mask(STYLE, SYTLE_TWOTBUTTOM);
		}

		public boolean isShowCheckBtn() {
			return mask(STYLE, SYTLE_SHOWCHECKBOTTOM);
		}

		/**
		 * True only when every bit of mask is set in style, e.g. (0x101 & 0x01) == 0x01 is true
		 * while (0x101 & 0x10) == 0x10 is false.
		 */
		private boolean mask(final int style, final int mask) {
			return (style & mask) == mask;
		}

		/**
		 * @return the txtTilte
		 */
		public String getTxtTilte() {
			return txtTilte;
		}

		/**
		 * @param txtTilte
		 *            the txtTilte to set
		 */
		public void setTxtTilte(String txtTilte) {
			this.txtTilte = txtTilte;
		}

		/**
		 * @return the txtContent
		 */
		public String getTxtContent() {
			return txtContent;
		}

		/**
		 * @param txtContent
		 *            the txtContent to set
		 */
		public void setTxtContent(String txtContent) {
			this.txtContent = txtContent;
		}

		/**
		 * @return the txtOkButton
		 */
		public String getTxtOkButton() {
			return txtOkButton;
		}

		/**
		 * @param txtOkButton
		 *            the txtOkButton to set
		 */
		public void setTxtOkButton(String txtOkButton) {
			this.txtOkButton = txtOkButton;
		}

		/**
		 * @return the txtCancelButton
		 */
		public String getTxtCancelButton() {
			return txtCancelButton;
		}

		/**
		 * @param txtCancelButton
		 *            the txtCancelButton to set
		 */
		public void setTxtCancelButton(String txtCancelButton) {
			this.txtCancelButton = txtCancelButton;
		}

		/**
		 * @return the txtCheck
		 */
		public String getTxtCheck() {
			return txtCheck;
		}

		/**
		 * @param txtCheck
		 *            the txtCheck to set
		 */
		public void setTxtCheck(String txtCheck) {
			this.txtCheck = txtCheck;
		}

		/**
		 * @return the showCheck
		 */
		public boolean isShowCheck() {
			return showCheck;
		}

		/**
		 * @param showCheck
		 *            the showCheck to set
		 */
		public void setShowCheck(boolean showCheck) {
			this.showCheck = showCheck;
		}

	}

	/**
	 * 对话框动作监听
	 * 
	 */
	public interface Nt_NomalDialog_Listener {

		/**
		 * 单击确定
		 */
		public void onClickOk();

		/**
		 * 放弃前动作
		 */
		public void onClickCancel();

		/**
		 * 单击Check动作
		 * 
		 * @param isCheck
		 */
		public void onClickCheck(boolean isCheck);
	}

	/**
	 * 显示风格对话框
	 * 
	 * @param context
	 * @param style
	 * @param listener
	 */
	public static void showDialog(Context context,
			Nt_NomalDialog_Style style,
			final Nt_NomalDialog_Listener listener) {
		AlertDialog.Builder bd = new AlertDialog.Builder(context);
		final AlertDialog dialog = bd.create();
		// Any exception during setup, such as a ClassCastException when context is not an
		// Activity, is caught and ignored, so the dialog may stay on screen only partly
		// configured.
		try {
			// Showing first makes the window exist before its attributes and content view are
			// replaced below.
			dialog.show();

			// 点击屏幕收起
			dialog.setCanceledOnTouchOutside(true);

			// The dialog width is set to 70% of the screen width, e.g. 1080 px wide gives
			// (int)(1080 * 0.7) = 756 px.
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// 获取屏幕尺寸
			DisplayMetrics metric = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			// 宽度 70%
			lp.width = (int) (metric.widthPixels * 0.7);
			Window window = dialog.getWindow();
			dialog.getWindow().setAttributes(lp);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent and then installed as the whole window content, replacing
			// the AlertDialog's own content.
			final View view = inflater.inflate(R.layout.anqu_nomal_dailog,
					null);
			window.setContentView(view);
			TextView title = (TextView) view
					.findViewById(R.id.nt_nomal_dialog_title);
			Button button_no = (Button) view
					.findViewById(R.id.nt_nomal_dialog_left_button);
			Button button_ok = (Button) view
					.findViewById(R.id.nt_nomal_dialog_right_button);
			TextView content = (TextView) view
					.findViewById(R.id.nt_dialog_content);
			TextView oneButton = (TextView) window
					.findViewById(R.id.nt_nomal_dialog_one_button);
			CheckBox checkButton = (CheckBox) view
					.findViewById(R.id.nt_dialog_check_box);
			TextView checkText = (TextView) view
					.findViewById(R.id.nt_dialog_check_txt);
			button_no.setText(style.getTxtCancelButton());
			button_ok.setText(style.getTxtOkButton());
			// The single button reuses the OK label, so one text serves both layouts.
			oneButton.setText(style.getTxtOkButton());
			title.setText(style.getTxtTilte());
			content.setText(style.getTxtContent());
			checkText.setText(style.getTxtCheck());

			// 点击选择时的动作
			checkButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// Called on every checked-state change; a null listener is tolerated
							// here and in the other callbacks.
							if (listener != null) {
								listener.onClickCheck(isChecked);
							}

						}
					});

			// With the one-button bit set, the views nt_nomal_dialog_onebtn and
			// nt_dialog_content_line are hidden.
			if (style.isOneButtom()) {
				// 显示一个Buttom
				view.findViewById(R.id.nt_nomal_dialog_onebtn).setVisibility(
						View.GONE);
				view.findViewById(R.id.nt_dialog_content_line).setVisibility(
						View.GONE);
			}
			// This check is independent of the previous one, so a style with both bits (0x11) runs
			// both branches.
			if (style.isTwoButtom()) {
				view.findViewById(R.id.nt_nomal_dialog_one_button)
						.setVisibility(View.GONE);
			}
			// Visibility follows isShowCheck, not the SYTLE_SHOWCHECKBOTTOM bit.
			if (!style.isShowCheck()) {
				view.findViewById(R.id.nt_dialog_check_content).setVisibility(
						View.GONE);
			}

			// 点击取消按钮的动作
			button_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel() rather than dismiss() so the OnCancelListener below fires and the
					// listener gets onClickCancel.
					dialog.cancel();
				}
			});

			// 点击确定按钮的动作
			View.OnClickListener okListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClickOk();
					}
					// dismiss() does not trigger the OnCancelListener, so confirming never also
					// reports onClickCancel.
					dialog.dismiss();
				}
			};
			button_ok.setOnClickListener(okListener);
			// Both the two-button OK and the single button share this listener, so either layout
			// reports onClickOk.
			oneButton.setOnClickListener(okListener);

			// 设置放弃前所做的工作
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

					// Reached from the cancel button, from a touch outside the dialog enabled
					// above, and from any other cancellation of the dialog.
					if (listener != null) {
						listener.onClickCancel();
					}
				}
			});
		} catch (Exception e) {

		}

	}

}
