/*
 * Compile-time switch read by ApkHelp.isFirst; false disables the first-run download dialog.
 */
package com.dradevel.mobile.gamehall.wrap;

public class ApkHelpConfig {
	/**
	 * 是否检测获取下载的配置
	 */
	public static final boolean IS_CHECK_DOWNCONFIG=true;
}
