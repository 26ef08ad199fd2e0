/*
 * Reads and writes user settings for downloads, installs, sounds and notifications in the private
 * SharedPreferences file named setting, and plays a notification sound after a download. Each
 * getter returns a fixed default when its key is absent. Each setter writes one key and commits
 * synchronously. setDownloadingCounnt and setWifiDownload also act on the download code right
 * away.
 */
package com.dradevel.mobile.gamehall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkThreadPool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public class SettingsUtil {

	public static final String SET_REMBERCLICKDOWN="set_is_rember_clickdown";

	/**
	 * Opened lazily from the application context by getEditor or getPreferences, whichever runs
	 * first, and reused after that.
	 */
	static SharedPreferences mPreferences;

	/**
	 * Returns a new editor on each call; a change is stored only once it is committed.
	 */
	public static SharedPreferences.Editor getEditor() {
		if (mPreferences == null) {
			mPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(
					"setting", Context.MODE_PRIVATE);
		}
		return mPreferences.edit();
	}

	public static SharedPreferences getPreferences() {
		if (mPreferences == null) {
			mPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(
					"setting", Context.MODE_PRIVATE);
		}
		return mPreferences;
	}

	public static void setDownloadingCounnt(int count) {
		// Saves the count first, then hands the same count to
		// LoadApkThreadPool.measureDownloadingThread.
		getEditor().putInt("setting_cunt_int", count).commit();
		LoadApkThreadPool.measureDownloadingThread(count );
	}
	public static int getDownloadingCount() {
		// Before any count is saved, this returns ConstantConfig.loadApkThreadNum, which need not
		// lie in the 1 to 5 range that SettingDialog offers.
		return getPreferences().getInt("setting_cunt_int",
				ConstantConfig.loadApkThreadNum);
	}
	
	/**
	 * Wi-Fi-only download, image showing and remember-click default to false; every other flag
	 * here defaults to true.
	 */
	public static boolean isWifiDownload() {
		return getPreferences().getBoolean("wifi_dowload",
				false);
	}
	public static void setWifiDownload(boolean down) {
		getEditor().putBoolean("wifi_dowload", down).commit();
		
		// Turning Wi-Fi-only on while the device is off Wi-Fi stops all downloads through
		// LoadApkManager.stopAll; turning it off, or turning it on while on Wi-Fi, stops nothing.
		if(down){
			if(!(GameHallApplication.isWifi()))
			 LoadApkManager.stopAll();		
		}
	}
	public static boolean isWifiShowImg() {
		return getPreferences().getBoolean("img_shwo",
				false);
	}
	public static void setWifiShowImg(boolean imgshow) {
		getEditor().putBoolean("img_shwo", imgshow).commit();
	}
	public static boolean isAutoUpdata() {
		return getPreferences().getBoolean("wifi_up_app",
				true);
	}
	public static void setAutoUpdata(boolean auto) {
		getEditor().putBoolean("wifi_up_app", auto).commit();
	}
	
	public static boolean isPalyMusic() {
		return getPreferences().getBoolean("dowload_over_music",
				true);
	}
	public static void setPalyMusic(boolean auto) {
		getEditor().putBoolean("dowload_over_music", auto).commit();
	}
	
	public static boolean isAutoInstall() {
		return getPreferences().getBoolean("dowload_direct_install_apk",
				true);
	}
	public static void setAutoInstall(boolean auto) {
		getEditor().putBoolean("dowload_direct_install_apk", auto).commit();
	}
	
	public static boolean isInstallOkAndDelapk() {
		return getPreferences().getBoolean("dowload_direct_delet_apk",
				true);
	}
	public static void setInstallOkAndDelapk(boolean auto) {
		getEditor().putBoolean("dowload_direct_delet_apk", auto).commit();
	}
	
	public static boolean isInstallOkMusic() {
		return getPreferences().getBoolean("install_over_music",
				true);
	}
	public static void setInstallOkMusic(boolean auto) {
		getEditor().putBoolean("install_over_music", auto).commit();
	}
	
	public static boolean isAutoupdataMyAPP() {
		return getPreferences().getBoolean("versions_myself_up",
				true);
	}
	public static void setAutoupdataMyAPP(boolean auto) {
		getEditor().putBoolean("versions_myself_up", auto).commit();
	}
	
	public static boolean isShowNotification() {
		return getPreferences().getBoolean("notification_show",
				true);
	}
	public static void setShowNotification(boolean auto) {
		getEditor().putBoolean("notification_show", auto).commit();
	}
	
	public static boolean isRemberClickDown() {
		return getPreferences().getBoolean(SET_REMBERCLICKDOWN,
				false);
	}
	public static void setRemberClickDown(boolean rember) {
		getEditor().putBoolean(SET_REMBERCLICKDOWN, rember).commit();
	}
	/**
	 * 播放音乐
	 */
	public static void playDownloadOkMusic() {
		long time = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date date = new Date(time);
		try {
			// The current time and the bounds are all parsed from HH:mm strings, so they share one
			// epoch day and compare by time of day only. At 07:30, dtime is below the 08:00 bound
			// and no sound plays; at 09:15 the ringtone plays.
			long dtime = formatter.parse(formatter.format(date)).getTime();
				 long nodata = formatter.parse("00:00").getTime();
				 long ntodata = formatter.parse("08:00").getTime();
				 if(nodata<date.getTime()&&dtime<ntodata){
				 }else{
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);	
					Ringtone r = RingtoneManager.getRingtone(GameHallApplication.getGlobeContext(), notification);			
				if(r==null){
					r = RingtoneManager.getRingtone(GameHallApplication.getGlobeContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));  
				}
				// Nothing plays when no ringtone can be resolved.
				if(r!=null){r.play();}
				 }
					
		} catch (ParseException e) {
			// On a parse failure, only the stack trace is printed and no sound plays.
			e.printStackTrace();
		}
	}
}
