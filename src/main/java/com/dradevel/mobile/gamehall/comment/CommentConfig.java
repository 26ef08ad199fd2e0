/*
 * Holds compile-time constants: debug switches and integer codes for download states and click
 * actions, some of them grouped by source channel. There is no logic here; the codes mean
 * something only to code that compares against them.
 */
package com.dradevel.mobile.gamehall.comment;

public class CommentConfig {

	/**
	 * These final false flags are constant expressions, so javac inlines them into the classes
	 * that use them and drops code guarded by if (DEBUG). Those classes must be recompiled to see
	 * any change.
	 */
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_CACHE = false;
	public static final boolean DEBUG_NETWORK = false;
	public static final boolean DEBUG_DOWNLOADING = false;
	public static final boolean DEBUG_DOWNLOAD_SPEED = false;
	public static final boolean DEBUG_PRELOADING = false;
	public static final boolean DEBUG_PUSH = false;
	/**
	 * Unlike the flags above, this one is not final, so it can be changed at runtime and is read
	 * fresh on each access.
	 */
	public static boolean DEBUG_JPUSH_MODE = false;

	// 下载状态
	public static final int DOWNLOAD_DOWNLOADING = 100003;// 没有完成，正在下载
	public static final int DOWNLOAD_WAITE = 100002;// 点击排队，等待中
	public static final int DOWNLOAD_CONTINUE = 100004;// 点击继续
	public static final int DOWNLOAD_INSTALL = 100005;// 点击开始安装
	public static final int DOWNLOAD_START = 100006;// 点击开始下载
	public static final int DOWNLOAD_UPDATA = 100007;// 点击更新
	public static final int DOWNLOAD_CLICK_DOWNLODG = 100001;// 第一次点击
	public static final int DOWNLOAD_CLICK_DOWNLODG_360 = 100008;// 360第一次点击
	public static final int DOWNLOAD_CLICK_DOWNLODG_baidu = 100009;// 百度第一次点击

	/**
	 * Every code in this file is distinct, so any of them can sit together as case labels in one
	 * switch. The first-click codes 100001 to 100009 use six digits. The codes from here on mostly
	 * use seven digits, except the Formal click, continue and install codes, which use eight.
	 * DOWNLOAD_START_Formal is the seven-digit 1000020.
	 */
	public static final int DOWNLOAD_CLICK_DOWNLODG_Anqu = 1000010; // 安趣点击下载
	public static final int DOWNLOAD_CLICK_DOWNLODG_Formal = 10000100;// 正常渠道点击下载
	public static final int DOWNLOAD_CLICK_DOWNLODG_MM = 1000021; //移动点击下载

	public static final int DOWNLOAD_CONTINUE_360 = 1000011;
	public static final int DOWNLOAD_CONTINUE_baidu = 1000012;
	public static final int DOWNLOAD_CONTINUE_Anqu = 1000013;
	public static final int DOWNLOAD_CONTINUE_Formal = 10000103;

	public static final int DOWNLOAD_INSTALL_360 = 1000014;
	public static final int DOWNLOAD_INSTALL_baidu = 1000015;
	public static final int DOWNLOAD_INSTALL_Anqu = 1000016;
	public static final int DOWNLOAD_INSTALL_Formal = 10000104;

	public static final int DOWNLOAD_START_360 = 1000017;
	public static final int DOWNLOAD_START_baidu = 1000018;
	public static final int DOWNLOAD_START_Anqu = 1000019;
	public static final int DOWNLOAD_START_Formal = 1000020;
	

}
