/*
 * Stores HTTP response text as files, each named by an MD5 hash of its URL, under
 * ConstantConfig.jsonPath, so requests can be answered from disk when the network is down.
 * needCache decides whether to read the cache, getCache and saveCache read and write it, and every
 * path goes through getUrlContentPath, which turns caching off when jsonPath is null. getData and
 * writeDate read and write whole text files in the app's private storage.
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

public class Anqu_HttpCache {

	public static final String LOCAL_HOST = "local://";
	private static final Md5FileNameGenerator mGenerator = new Md5FileNameGenerator();
	
	/**
	 * Ignores the URL; the cache is used only when GameHallApplication reports no network.
	 */
	public static boolean needCache(String requestURl){
		return !GameHallApplication.isNetworkEnable() ;
	}
	
	/**
	 * Returns an empty string on a miss, so callers cannot tell a miss from an empty cached body.
	 */
	public static String getCache(String requestURL){
		String result = "";
		if( exsitUrl(requestURL) ){
			result = getUrlContent(requestURL);
		}
		return result;
	}
	
	public static void saveCache(String requestURL , String response){
		writeUrlContent(requestURL, response);
	}
	
	public static boolean request_local(String url){
		return url.startsWith(LOCAL_HOST);
	}
	
	/**
	 * Maps any URL to a fixed-length MD5-based name that is valid as a file name.
	 */
	public static String generatorUrlName(String url){
		return mGenerator.generate(url);
	}
	
	public static String getUrlContent(String url){
		String content = "";
		String urlpath = getUrlContentPath(url);
		if( urlpath.equals("") )
			return content;
		File file = new File(urlpath);
		if( file.exists() ){
			try {
				// Read failures are swallowed and leave the result empty.
				content = FileUtils.readFileToString(new File(urlpath));
			} catch (IOException e){
			} catch (Exception e) {
			}
		}
		return content;
	}
	
	private static void writeUrlContent(String url , String contents ){
		String urlpath = getUrlContentPath(url);
		if( urlpath.equals("") )
			return;
		try { 
			// Creates or overwrites the file; errors are only printed or ignored, so a failed
			// write just causes a later cache miss.
			FileUtils.writeStringToFile(new File(urlpath), contents, "UTF-8" );
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}  catch (Exception e) {
		}
	}
	
	public static boolean exsitUrl(String url){
		boolean result = false ;
		String urlpath = getUrlContentPath(url);
		if( urlpath.equals("") )
			return result;
		File file = new File( urlpath );
		if( file.exists() ){
			result = true;
		}
		return result;
	}
	
	private static String getUrlContentPath(String url){
		if( ConstantConfig.jsonPath == null )
			return "";
		// The name is appended directly, so jsonPath must end with a separator for the file to
		// land inside that directory.
		String result = ConstantConfig.jsonPath + generatorUrlName(url);
		return result;
	}

	
	/**
	 * 取txt文件中的数据
	 */
	static String getData(String fileID) {
		InputStream fin = null;
		try {
			fin = GameHallApplication.getGlobeContext().openFileInput(fileID);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		String result = "";
		try {
			// Sizes the buffer by available() and reads once, then decodes with the platform
			// default charset.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			result = new String(buffer);
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return "";
		}
		return result;
	}

	/**
	 * 将string写到txt中
	 */
	static boolean writeDate(String fileName, String writeStr) {
		boolean flag = false;
		FileOutputStream fout = null;
		try {
			// MODE_PRIVATE replaces any existing file; flag becomes true only after the write,
			// flush and close all succeed.
			fout = GameHallApplication.getGlobeContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] bytes = writeStr.getBytes();
			fout.write(bytes);
			fout.flush();
			fout.close();
			flag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	
	
}
