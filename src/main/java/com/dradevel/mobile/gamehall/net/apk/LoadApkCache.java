/*
 * Holds a private map from string keys to DownloadItem entries.
 */
package com.dradevel.mobile.gamehall.net.apk;

import com.dradevel.mobile.gamehall.bean.DownloadItem;

import java.util.HashMap;

public class LoadApkCache {
  private HashMap<String,DownloadItem> map = new HashMap<String, DownloadItem>();
}
