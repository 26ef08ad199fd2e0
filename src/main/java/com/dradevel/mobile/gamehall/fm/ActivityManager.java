/*
 * Holds one static method, inintToSubFm, whose body is empty, so calling it has no effect.
 */
package com.dradevel.mobile.gamehall.fm;

import android.content.Context;

public class ActivityManager {
	public static void inintToSubFm(Context context){
	}

}
