/*
 * Static helpers for toasts, starting screens with the sub-screen transition, network and
 * phone-number checks, device and app details, clipboard copy and WebView setup. None of them
 * keeps state. Helpers that need a Context use the one passed in, except showToast(String), which
 * uses the application-wide context so it can be called without an activity.
 */
package com.dradevel.mobile.gamehall.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.GameHallApplication;

/**
 * 常用的 Android 工具方法
 */
public class AndroidUtils {

	public static void showToast(String msg) {
		showToast(GameHallApplication.getGlobeContext(), msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** 打开页面，并使用子页面的切换动画 */
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// The transition is applied right after the new screen is started.
		IntentUtils.startSubActivity(activity);
	}

	public static boolean isOnline(Context context) {
		// A -1 from DeviceUtils counts as offline, and any other value counts as online.
		return DeviceUtils.isNetwotEnable(context) != -1;
	}

	/** 复制礼包码到剪贴板 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// "code" is only the clip's label; the copied text is the argument.
		cm.setPrimaryClip(ClipData.newPlainText("code", text));
		showToast(context, "已复制到剪贴板");
	}

	/** 中国大陆 11 位手机号 */
	public static boolean isMobileNO(String mobiles) {
		// matches() tests the whole string. "13812345678" passes, "12812345678" fails at the
		// second digit, and a 10-digit number fails on length.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/** 设备号：IMEI，取不到时用 ANDROID_ID，从不返回 null */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			// getDeviceId throws SecurityException without the phone-state permission; the
			// exception is swallowed and ANDROID_ID is tried.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Returns "" when both sources are null, so a caller building a string never gets "null"
		// in it.
		return id == null ? "" : id;
	}

	public static String getNativePhoneNumber(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	public static String getSystemName() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getDeviceName(Context context) {
		return Build.MODEL;
	}

	public static PackageInfo getAppPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null when the package is not found; getVersionName turns that into "".
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getAppPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getDeviceScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills the metrics from the default display of the activity's window.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/** 在页面内打开链接，进度条显示加载进度，加载完隐藏 */
	public static void initWebView(Activity activity, WebView webView, String url,
			final ProgressBar progressBar) {
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside the WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar stays visible while progress is below 100 and is hidden once it reaches
				// 100.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * The same setup as initWebView, without a progress bar.
	 */
	public static void initLuntanWebView(Activity activity, WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
