/*
 * Inflates the list header layout for the given Context, or returns null when that Context is an
 * Activity that is already finishing.
 */
package com.dradevel.mobile.weight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dradevel.mobile.gamehall.commont.R;

public class Listview_top {

	// 自定义listview  的头布局
	public static View listviewtop(Context mContext) {
		// The cast requires an Activity, so any other Context type throws ClassCastException.
		if (((Activity) mContext).isFinishing()) {
			return null;
		} else {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			View	view = mInflater.inflate(R.layout.activity_listview_top, null);
	
		                
			
			
			
			
			return view;
		}

	}
}
