/*
 * Holds process-wide settings in static fields that start empty and are filled by
 * GameHallApplication at startup. initPath must run before any code reads the three directory
 * paths.
 */
package com.dradevel.mobile.gamehall;

import android.content.Context;

import com.dradevel.mobile.gamehall.db.GameHallDbHelper;

import java.io.File;

/**
 * 全局配置：目录、屏幕参数、数据库
 */
public class ConstantConfig {

	/** 下载的 apk 目录，以 "/" 结尾；存储不可用时为 null */
	public static String apkPath;
	/** 接口缓存目录，以 "/" 结尾；为 null 时不缓存 */
	public static String jsonPath;
	/** 数据包解压目录，以 "/" 结尾 */
	public static String ZIP_PATH;

	public static int screenW;
	public static float screenDensity;

	/** 同时下载的任务数（1-5） */
	public static int loadApkThreadNum = 2;

	public static GameHallDbHelper dbHelper;

	/** ShowdeleteDialog 的标记：修改密码、退出信息修改 */
	public static final int updateUserPwd = 5;
	public static final int exitinfoupdate = 6;

	/**
	 * 在应用的外部文件目录（不可用时为内部目录）下建立 apk、json、zip 三个目录
	 */
	public static void initPath(Context context) {
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir gives null when shared storage is unavailable, so the app-private
		// internal directory is used instead.
		if (root == null) {
			root = context.getFilesDir();
		}
		apkPath = makeDir(root, "apk");
		jsonPath = makeDir(root, "json");
		ZIP_PATH = makeDir(root, "zip");
	}

	private static String makeDir(File root, String name) {
		File dir = new File(root, name);
		// An existing directory is reused; if it is missing and mkdirs fails, the path becomes
		// null.
		return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() + "/" : null;
	}
}
