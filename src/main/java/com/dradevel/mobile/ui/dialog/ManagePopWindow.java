/*
 * A popup window showing the top_morepopwindow layout across the full width and at content height,
 * with clicks on the fff view routed to this class's onClick.
 */
package com.dradevel.mobile.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;

public class ManagePopWindow extends PopupWindow implements
		View.OnClickListener {
	private View view;
	Context context;
	private TextView btn_cancel;

	@SuppressWarnings("deprecation")
	public ManagePopWindow(Context context) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.top_morepopwindow, null);
		setContentView(view);
		btn_cancel = (TextView) view.findViewById(R.id.fff);
		btn_cancel.setOnClickListener(this);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus lets the popup receive key events such as back.
		setFocusable(true);
		// Older Android versions need a non-null background before a popup closes on outside
		// touches or the back key; alpha 0x00 keeps it invisible.
		ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
		setBackgroundDrawable(dw);
	}

	public void onClick(View v) {

	}

}
