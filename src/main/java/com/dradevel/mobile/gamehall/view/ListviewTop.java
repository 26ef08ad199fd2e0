/*
 * Inflates the top header view for a list and returns null when the activity is finishing; ctx
 * must be an Activity, or the cast throws.
 */
package com.dradevel.mobile.gamehall.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dradevel.mobile.gamehall.commont.R;

public class ListviewTop {

    public static View listviewbom(Context ctx) {
        View view = null; 
    	if(!((Activity)ctx).isFinishing()) {
    		view = LayoutInflater.from(ctx).inflate(R.layout.data_tuijian_top_view, null);
    	}
        return view;
    }

}
