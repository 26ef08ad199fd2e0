/*
 * Static helpers for the game hall that check network and storage, compare the version of an
 * installed game with the one offered for a channel, and launch, install or uninstall packages.
 * Package names and versions come from CommonUtil, given a GeneralItemBean and a channel. Most
 * package methods read the static mContext, so init must run before them. checkIsInstall and
 * getCurrentPackageName use the application's global context instead. install also records the
 * package and its unique id with GameHallApplication before it opens the system installer.
 */
package com.dradevel.mobile.gamehall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备相关<br/>
 * 
 */
public class DeviceUtils {

	private static final String TAG = "[DeviceUtils]";

	/**
	 * Set by init and read by every method that uses mContext; it stays null until init runs.
	 */
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * Returns ConnectivityManager.TYPE_WIFI when Wi-Fi is connected, otherwise TYPE_MOBILE when
	 * mobile data is connected, otherwise -1. Wi-Fi is checked first, so with both connected the
	 * result is TYPE_WIFI.
	 */
	public static int isNetwotEnable(Context context) {
		int netWorkType = -1;
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connect != null) {
			NetworkInfo wifiStatus = connect
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiStatus != null && wifiStatus.isConnected()) {
				netWorkType = ConnectivityManager.TYPE_WIFI;

			} else {
				NetworkInfo mobileStatus = connect
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileStatus != null && mobileStatus.isConnected()) {
					netWorkType = ConnectivityManager.TYPE_MOBILE;
				}
			}
		}
		return netWorkType;
	}

	/**
	 * Shows a long toast only when isNetwotEnable gives -1; it returns nothing, so callers cannot
	 * branch on the result.
	 */
	public static void isNetwotEnable_false(Context context) {
		int i = isNetwotEnable(context);
		if (i == -1) {
			Toast.makeText(context, "网络不可用,请检查网络", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Gives free space on the data partition in bytes, not MB as readSystem does, computed as
	 * available blocks times block size in long.
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long size = availableBlocks * blockSize;
		return size;
	}

	/**
	 * Writes a fixed text to an app-private file. MODE_PRIVATE replaces earlier content rather
	 * than appending, and write errors are only printed.
	 */
	public static void readinternal(Context context) {
		String FILENAME = "hello_file";
		String string = "hello world!";

		try {
			FileOutputStream fos = context.openFileOutput(FILENAME,
					Context.MODE_PRIVATE);
			fos.write(string.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * sd卡空间,单位为MB,如果没有sd卡或者sd卡不可用，会返回-1;<br/>
	 * flag=1返回总大小<br/>
	 * flag=0返回可用大小<br/>
	 * 其他数值返回-1
	 */
	public static long readSDCard(int flag) {
		// Stays -1 when external storage is not mounted or flag is neither 0 nor 1. Example:
		// 4096-byte blocks with 262144 available give 1073741824 bytes, and dividing by 1048576
		// gives 1024 MB; the division truncates.
		long r = -1;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long bSize = sf.getBlockSize();
			long bCount = sf.getBlockCount();
			long availBlocks = sf.getAvailableBlocks();
			if (flag == 1) {
				r = (bSize * bCount) / (1024 * 1024);
			}

			else if (flag == 0) {
				r = (bSize * availBlocks) / (1024 * 1024);
			}
		}
		return r;
	}

	/**
	 * 返回手机内存大小,单位为MB<br/>
	 * flag=1返回总大小<br/>
	 * flag=0返回可用大小<br/>
	 * 其他数值返回-1
	 */
	public static long readSystem(int flag) {
		// Same arithmetic as readSDCard but on the data partition, which is read with no mount
		// check, so only an unknown flag yields -1.
		long r = -1;
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long bCount = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		if (flag == 1) {
			r = (blockSize * bCount) / (1024 * 1024);
		}

		else if (flag == 0) {
			r = (availableBlocks * blockSize) / (1024 * 1024);
		}

		return r;
	}

	/**
	 * Compares the version CommonUtil gives for the bean's selected channel with versionName of
	 * the installed package. Returns false when that package is not installed, when either version
	 * trims to empty, or on any parse error. Once both versions are non-empty it also stores the
	 * installed versionName on the bean through setNowversion.
	 */
	public static boolean needUpdate(GeneralItemBean bean) {
		boolean result = false;
		PackageInfo info;
		try {
			String apkFromChannel = CommonUtil.getApkFromChannel(bean, bean.getChanSelected());
			info = mContext.getPackageManager().getPackageInfo(apkFromChannel, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		if (bean == null || bean.equals("") || info.equals("") || info == null) {
			return true;
		}
		try {
			String newGame = trim(CommonUtil.getVersionFromChannel(bean, bean.getChanSelected()));
			// trim keeps only digits and dots, so text such as a "-beta" suffix does not reach
			// Integer.valueOf below.
			String oldGame = trim(info.versionName);

			AnquLog.Log_V(
					TAG,
					"【DeviceUtils】需要更新的包=" + info.packageName + ",游戏名="
							+ bean.getTypename() + ",old version="
							+ oldGame + ",new version=" + newGame);

			if (newGame == null || oldGame == null || newGame.equals("")
					|| oldGame.equals("")) {
				return false;
			}

			// 版本号分段
			String[] newParts = newGame.split("\\.");
			String[] old = oldGame.split("\\.");
			int i;
			// l is the shorter segment count, so the loop compares only segments that both
			// versions have. Example: new 1.2.10 against old 1.2.9 ties on 1 and 2, then 10 > 9
			// returns true. 1.3 against 1.10 returns false at 3 < 10, because segments compare as
			// numbers, not as text.
			int l = newParts.length >= old.length ? old.length : newParts.length;
			bean.setNowversion(new StringBuilder().append(info.versionName).toString());
			// 在相同段中判断版本
			for (i = 0; i < l; i++) {
				// 如果其中一个为空，则返回无需更新
				if (newParts[i].equals("") || old[i].equals("")) {
					return false;
				}
				// 如果某个段极其大，返回无需更新
				if (newParts[i].length() > 9 || old[i].length() > 9) {
					return false;
				}
				// The nine-digit limit above keeps each segment within int range for
				// Integer.valueOf. Equal segments fall through to the next pair.
				if (Integer.valueOf(newParts[i]) > Integer.valueOf(old[i])) {
					result = true;
					return result;
				} else if (Integer.valueOf(newParts[i]) < Integer.valueOf(old[i])) {
					return result;
				}
			}
			// 在版本前缀相同的情况下，新版本号段数更多，则判断多出的段是否大于0
			if (!result && newParts.length > old.length) {
				for (int j = l; j < newParts.length; j++) {
					if (Integer.valueOf(newParts[j]) > 0 && newParts[j].length() <= 9) {
						result = true;
						return result;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure from Integer.valueOf reports that no update is needed.
			return false;
		}
		return result;
	}

	/**
	 * Drops every character except the digits 0–9 (codes 48–57) and the dot (46); null or empty
	 * input gives an empty string. Example: "v1.2-beta" becomes "1.2".
	 */
	public static String trim(String version) {
		if (version == null || version.equals("")) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int i;
		for (int j = 0; j < version.length(); j++) {
			i = version.charAt(j);
			if ((i >= 48 && i <= 57) || i == 46) {
				sb.append(version.charAt(j));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null when the channel's package is not installed; the NameNotFoundException is only
	 * printed.
	 */
	public static Drawable getIcon(GeneralItemBean bean) {

		Drawable icon = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			String apkFromChannel = CommonUtil.getApkFromChannel(bean, bean.getChanSelected());
			PackageInfo pinfo = pm.getPackageInfo(apkFromChannel, 0);
			icon = pinfo.applicationInfo.loadIcon(pm);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Same lookup by a given package name; a null or empty name returns null before PackageManager
	 * is queried.
	 */
	public static Drawable getIcon(String pakagename) {

		Drawable icon = null;
		try {
			if (pakagename == null || pakagename.equals("")) {
				return null;
			}
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(pakagename, 0);
			icon = pinfo.applicationInfo.loadIcon(pm);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Opens the system uninstall screen for the selected channel's package. FLAG_ACTIVITY_NEW_TASK
	 * is set so the start does not need an Activity context.
	 */
	public static void uninstallGame(GeneralItemBean bean) {

		Uri packageURI = Uri.fromParts("package", CommonUtil.getApkFromChannel(bean, bean.getChanSelected()),
				null);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(uninstallIntent);

	}

	/**
	 * Deletes both the downloaded file and its ".temp" sibling at the bean's local path for
	 * chnlid. A missing file is skipped, and the result of delete is not checked.
	 */
	public static void deleteApk(GeneralItemBean bean, String chnlid) {
		String path = bean.getLocaldownPath(bean, chnlid);
		File file = new File(path);
		File otherslFile = new File(path + ".temp");
		if (file.exists()) {
			file.delete();
		}
		if (otherslFile.exists()) {
			otherslFile.delete();
		}

	}

	/**
	 * Does nothing when the downloaded file is absent. Otherwise it registers the package name and
	 * its unique id with GameHallApplication, then opens the installer on the file. The id must
	 * parse as an int, or Integer.valueOf throws before anything is registered.
	 */
	public static void install(GeneralItemBean bean, String channelid) {

		File apk_file = new File(bean.getLocaldownPath(bean, channelid));
		if (apk_file.exists()) {
			int key = Integer.valueOf(CommonUtil.getUniqueID(bean, channelid));
			GameHallApplication.installGame(CommonUtil.getApkFromChannel(bean, channelid),
					key);
			Uri uri = Uri.fromFile(apk_file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}

	}

	/**
	 * Returns false for every bean.
	 */
	public static boolean isBigGame(GeneralItemBean bean) {
		return false;
	}

	public static void installGame(Context context, GeneralItemBean bean, String channel) {

		install(bean, channel);

	}

	/**
	 * A null channel or "assign" launches by bean.getApkname; any other channel launches the
	 * package CommonUtil maps for it. A null launch intent shows a short toast instead of starting
	 * anything.
	 */
	public static void run(GeneralItemBean bean) {
		Intent it = new Intent();
		if (bean.getChanSelected() != null
				&& !bean.getChanSelected().equals("assign")) {
			it = mContext.getPackageManager()
					.getLaunchIntentForPackage(CommonUtil.getApkFromChannel(bean, bean.getChanSelected()));
		} else {

			it = mContext.getPackageManager().getLaunchIntentForPackage(
					bean.getApkname());
		}
		if (it != null) {
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it);
		} else {
			Toast.makeText(mContext, "启动失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data, so
	 * this can return true where isInstallAvailable returns false.
	 */
	public static boolean checkIsInstall(String pkgName) {
		if (pkgName == null || "".equals(pkgName))
			return false;
		try {
			GameHallApplication.getGlobeContext().getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 得到手机中安装的所有apps
	 */
	public static List<PackageInfo> getAllApps() {
		PackageManager pm = mContext.getPackageManager();
		return pm.getInstalledPackages(0);
	}

	/**
	 * 得到手机中非系统自带apps
	 */
	public static List<PackageInfo> getAllAppsNoSystem() {
		// Keeps only packages whose applicationInfo flags have FLAG_SYSTEM clear.
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> paklist = pm.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				apps.add(pak);
			}
		}
		return apps;
	}

	/**
	 * Collects every installed package name and checks membership; a null or empty package list
	 * gives false.
	 */
	public static boolean isInstallAvailable(String packageName) {
		List<PackageInfo> pinfo = mContext.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	public static PackageManager getPackageManager() {
		return mContext.getPackageManager();
	}

	/**
	 * Returns null instead of throwing when pcke is not installed.
	 */
	public static PackageInfo getPackageInfo(String pcke) {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(pcke, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
	/**
	 * Resolves the activity for the home intent and returns its package. Returns null when
	 * activityInfo is missing or belongs to the "android" package.
	 */
	public static String getCurrentPackageName() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = GameHallApplication.getGlobeContext().getPackageManager()
				.resolveActivity(intent, 0);
		if (res.activityInfo != null
				&& !res.activityInfo.packageName.equals("android")) {
			return res.activityInfo.packageName;
		}
		return null;
	}

	/**
	 * True only when the home package starts with the prefix checked below; a null package gives
	 * false.
	 */
	public  static boolean isMiui(){
		String pack=getCurrentPackageName();
		System.out.println("DeviceUtils.isMiui()-->"+pack);
		if(pack!=null && pack.startsWith("com.miui")){
			return true;
		}
		return false;
	}
}
