/*
 * Callback with one hook that takes a DownloadItem during a download and one that takes no
 * arguments.
 */
package com.dradevel.mobile.gamehall.net.apk;

import com.dradevel.mobile.gamehall.bean.DownloadItem;

public interface OnDownloadListener {
	void onDownloading(DownloadItem downloadItem);
	void onHasupdata();
}
