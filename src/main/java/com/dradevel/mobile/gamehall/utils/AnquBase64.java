package com.dradevel.mobile.gamehall.utils;

import android.util.Base64;

/**
 * Base64 编解码（无换行）
 */
public class AnquBase64 {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/** 不是合法的 Base64 时返回 null */
	public static byte[] decode(String s) {
		try {
			return Base64.decode(s, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
