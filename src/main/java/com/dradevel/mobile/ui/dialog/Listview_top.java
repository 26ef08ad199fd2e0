/*
 * Inflates the list header layout with no parent, or returns null if the Activity is already
 * finishing; a non-Activity Context makes the cast throw.
 */
package com.dradevel.mobile.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dradevel.mobile.gamehall.commont.R;

public class Listview_top {

	public static View listviewtop(Context context) {
		View view=null;
		if (!((Activity)context).isFinishing()) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_listview_top, null);
		}
		return view;
	}
}
