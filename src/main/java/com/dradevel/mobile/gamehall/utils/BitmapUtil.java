package com.dradevel.mobile.gamehall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载：固定线程池，阻塞地取回一张图
 */
public class BitmapUtil {

	private static ExecutorService pool;

	public interface OnImageDownloadListener {
		void onImageDownload(String url, Bitmap bitmap);
	}

	public static synchronized ExecutorService getThreadPool() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(3);
		}
		return pool;
	}

	/** 在调用线程上下载并解码，失败返回 null */
	public static Bitmap getBitMap(Context context, String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
