/*
 * Callback through which listeners receive the current number of queued game downloads.
 */
package com.dradevel.mobile.gamehall.net.apk;

public interface DownloadApkSizeChange {
	
	/**通知有游戏已经进入下载队里*/
	public void hasDownloadChange(int count);
	
}
