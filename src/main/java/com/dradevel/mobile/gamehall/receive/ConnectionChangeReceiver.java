/*
 * Stops all APK download tasks when a connectivity change arrives while the wifi-only download
 * setting is on and GameHallApplication reports no wifi.
 */
package com.dradevel.mobile.gamehall.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.utils.SettingsUtil;

/**
 * 网络变化接收器
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	if(SettingsUtil.isWifiDownload() && !GameHallApplication.isWifi()){
			//停止下载任务
    		LoadApkManager.stopAll();
    	}
    }

}
