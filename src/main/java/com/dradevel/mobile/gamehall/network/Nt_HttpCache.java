/*
 * Caches response strings as files whose path is ConstantConfig.jsonPath followed by an
 * MD5-derived name of the URL. saveCache writes these files, and exsitUrl and getCache read them
 * back. needCache says to use the cache only while the network is unavailable. When jsonPath is
 * null, every cache path is "", so reads return "" and writes do nothing. getData and writeDate
 * separately read and write app-private files by name through the application context.
 */
package com.dradevel.mobile.gamehall.network;

import android.content.Context;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.GameHallApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class Nt_HttpCache {
	private static final Md5FileNameGenerator mGenerator = new Md5FileNameGenerator();

	public static final String LOCAL_HOST = "local://";


	/**
	 * The url argument plays no part; only GameHallApplication's network state decides the result.
	 */
	public static boolean needCache(String url) {
		if (!GameHallApplication.isNetworkEnable()) {
			return true;
		} else {
			return false;
		}

	}

	public static String getCache(String url) {
		// "" stands for a miss, so a cached empty response looks the same as no cache.
		String  response = "";
		if (exsitUrl(url)) {
			response = getUrlContent(url);
		}

		return response;
	}

	public static void saveCache(String url, String content) {

		writeUrlContent(url, content);
	}

	public static boolean request_local(String url) {
		return url.startsWith(LOCAL_HOST);
	}

	public static String generatorUrlName(String url) {

		// The same URL always maps to the same name, so saves and lookups meet at one file.
		return mGenerator.generate(url);
	}

	public static String getUrlContent(String url) {
		String urlpath = getUrlContentPath(url);
		if (urlpath.equals("")) {
			return "";
		}
		File file = new File(urlpath);
		if (!file.exists()) {
			return "";
		}
		try {

			return FileUtils.readFileToString(new File(urlpath));
		} catch (IOException e1) {
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	private static void writeUrlContent(String url, String content) {
		String urlpath = getUrlContentPath(url);
		if (urlpath.equals(""))
			return;
		try {
			FileUtils.writeStringToFile(new File(urlpath), content, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	public static boolean exsitUrl(String url) {
		boolean isexsit = false;
		String urlpath = getUrlContentPath(url);
		if (urlpath.equals("")) {
			return isexsit;
		}

		File file = new File(urlpath);
		if (file.exists()) {
			isexsit = true;
		}
		return isexsit;

	}

	private static String getUrlContentPath(String url) {
		if (ConstantConfig.jsonPath == null) {
			return "";
		} else {
			// Plain concatenation means jsonPath must end with a separator; for example,
			// "/data/json/" plus the hash puts the file inside that directory.
			return ConstantConfig.jsonPath + generatorUrlName(url);
		}

	} 
	
	static String getData(String fileName) {

		InputStream fis = null;
		byte[] buffer = null;
		try {
			fis = GameHallApplication.getGlobeContext().openFileInput(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		try {
			// available() sizes the buffer, and one read() fills it. The bytes are later decoded
			// with the platform default charset.
			buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();

		} catch (IOException e) {
			e.printStackTrace();
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return "";
		}
		return new String(buffer);
	}

	static boolean writeDate(String filename, String info) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file rather than appending to it.
			fos = GameHallApplication.getGlobeContext().openFileOutput(filename,
					Context.MODE_PRIVATE);// 获得FileOutputStream
			// 将要写入的字符串转换为byte数组
			byte[] bytes = info.getBytes();
			fos.write(bytes);// 将byte数组写入文件
			fos.flush();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// Reached after a FileNotFoundException or IOException; no partial-write cleanup is
		// attempted.
		return false;
	} 

}
