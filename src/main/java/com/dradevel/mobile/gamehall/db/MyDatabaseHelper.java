package com.dradevel.mobile.gamehall.db;

import android.content.Context;

/**
 * The app's one database helper (GameHall.db), under the name the contracts use.
 */
public class MyDatabaseHelper extends GameHallDbHelper {

	public MyDatabaseHelper(Context context) {
		super(context);
	}
}
