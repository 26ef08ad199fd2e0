/*
 * Builds a popup from a layout inflated in the constructor. The popup spans the full width, is as
 * tall as its content and takes focus. It registers itself as the click listener for the one view
 * it looks up.
 */
package com.dradevel.mobile.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;

public class ManagePopWindow extends PopupWindow implements View.OnClickListener {
	private TextView btn_take_photo, btn_pick_photo, btn_cancel;
	private View view;
	Context context;

	public ManagePopWindow(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.top_morepopwindow, null);
		setContentView(view);

		// The lookup runs on the inflated view rather than the window, so it works before the
		// popup is shown. A missing id makes the next line throw NullPointerException.
		btn_cancel = (TextView) view.findViewById(R.id.fff);
		btn_cancel.setOnClickListener(this);

		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0xffffff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	@Override
	public void onClick(View v) {
		
	}

}
