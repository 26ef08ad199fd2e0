package com.dradevel.mobile.gamehall.utils;

import android.util.Log;

import com.dradevel.mobile.gamehall.comment.CommentConfig;

/**
 * 调试日志，CommentConfig.DEBUG 打开时输出
 */
public class AnquLog {

	/** tag 可以是字符串、类或对象 */
	public static void Log_V(Object tag, String msg) {
		if (CommentConfig.DEBUG) {
			String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName()
					: tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
			Log.v(name, String.valueOf(msg));
		}
	}
}
