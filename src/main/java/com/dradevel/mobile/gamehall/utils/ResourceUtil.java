package com.dradevel.mobile.gamehall.utils;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResourceUtil {

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}

	public static int getAnimId(Context context, String name) {
		return get(context, name, "anim");
	}

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
