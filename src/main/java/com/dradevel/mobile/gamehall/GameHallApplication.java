/*
 * Runs once per process to fill the shared static state that other classes read: ConstantConfig's
 * screen size, directories and database helper, plus the application context kept here. The static
 * getters depend on mContext, so they give valid results only after onCreate has run. Two static
 * maps carry state between screens: params is a free key-value store, and installing records
 * packages awaiting install against their download key.
 */
package com.dradevel.mobile.gamehall;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.db.GameHallDbHelper;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.service.ServiceAnQu;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.wrap.AppInit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏中心的 Application：启动时准备全局的上下文、目录、数据库、图片加载、评论与推送、下载
 */
public class GameHallApplication extends Application {

	private static Context mContext;
	private static int screenWidth;
	private static final HashMap<String, Object> params = new HashMap<String, Object>();
	/** 等待安装结果的游戏：包名 -> 下载任务的 key */
	private static final HashMap<String, Integer> installing = new HashMap<String, Integer>();

	public static ArrayList<GeneralItemBean> gameBeans = new ArrayList<GeneralItemBean>();
	/** 已领取的礼包（"giftData" 的内存副本） */
	public static ArrayList<GeneralItemBean> giftBeans = new ArrayList<GeneralItemBean>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is kept in a static field, so it lives as long as the process.
		mContext = getApplicationContext();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		ConstantConfig.screenW = screenWidth;
		ConstantConfig.screenDensity = getResources().getDisplayMetrics().density;
		// ConstantConfig's paths and database helper are set here, before the remaining startup
		// steps, so later code finds them ready.
		ConstantConfig.initPath(this);
		ConstantConfig.dbHelper = new GameHallDbHelper(this);
		DeviceUtils.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		try {
			CyanSdk.register(this, "gamehall", "gamehall-key", "http://www.gamehall.example", new Config());
		} catch (CyanException e) {
			e.printStackTrace();
		}
		AppInit.appInit();
		startService(new Intent(this, ServiceAnQu.class));
		LoadManager.init();
	}

	public static Context getGlobeContext() {
		return mContext;
	}

	public static PackageManager getGlobePackageManager() {
		return mContext.getPackageManager();
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static boolean isNetworkEnable() {
		// A result of -1 from DeviceUtils is read as no connection; any other value counts as
		// connected.
		return DeviceUtils.isNetwotEnable(mContext) != -1;
	}

	public static boolean isWifi() {
		return DeviceUtils.isNetwotEnable(mContext) == ConnectivityManager.TYPE_WIFI;
	}

	public static CyanSdk getCysdkInstance() {
		return CyanSdk.getInstance(mContext);
	}

	public static Object getParamValue(String key) {
		return params.get(key);
	}

	public static void setParamValue(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * 读取 manifest 中 application 的 meta-data，没有时返回 defValue
	 */
	public static String getMetaDataValue(String name, String defValue) {
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle and a missing key both fall through to defValue.
			// String.valueOf turns a numeric entry into its text, e.g. 100 becomes "100".
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defValue;
	}

	public static void installGame(String packageName, int key) {
		// A second call for the same package replaces the earlier key.
		installing.put(packageName, key);
	}
}
