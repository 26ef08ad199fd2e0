/*
 * Downloads an APK over HTTP on a background thread while a horizontal progress dialog shows the
 * percentage, then opens the system package installer on the finished file. The download resumes
 * from a leftover .temp file through a Range request. The shared isLoop flag is cleared by the
 * dialog's cancel button; it stops the copy loop and decides whether the installer is opened.
 * Callers run execute(url, version).
 */
package com.dradevel.mobile.gamehall.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppLoadTask extends AsyncTask<String, Integer, Boolean> {
	/**
	 * Cleared by the cancel button on the UI thread and read by the download loop and
	 * onPostExecute; once it is false, no more data is written and no install starts.
	 */
	private boolean isLoop;
	private ProgressDialog dialog;
	private Activity activity;
	private String version;
	private GeneralItemBean game;
	/**
	 * Final APK path, set in downloadApk on the background thread and read in onPostExecute to
	 * build the install Uri.
	 */
	private String pathName;
	public AppLoadTask(Activity activity,GeneralItemBean game) {
		super();
		this.activity = activity;
		this.isLoop =true;
		this.game=game;
	}
	/**
	 * Leaves game null, so downloadApk names the file from this app's package name and the version
	 * instead of asking the game for a path.
	 */
	public AppLoadTask(Activity activity) {
		 
		this.activity = activity;
		this.isLoop =true;
	}
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		// 设置进度条风格，风格为长形
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 是否可以按退回键取消
		dialog.setCancelable(false);
		// 设置按钮
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isLoop =false;
			}
		});

		dialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params must hold at least two values, the APK URL and a version string; any exception
		// during the download turns into false.
		String apkUrl = params[0];
		version = params[1];
		try {
			this.downloadApk(apkUrl,version);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		dialog.dismiss();
		// A cancelled download still returns true, so it also lands in the else branch and shows
		// the network toast.
		if (result&&isLoop) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(pathName)),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "网络连接不可用，请稍后再试.", Toast.LENGTH_SHORT).show();
		}
	}

	//启动更新
	private void downloadApk(String apkUrl,String version) throws Exception {
		DownloadItem item =new DownloadItem();
		item.setLoop(true);
		item.setGame(game);
		File tempFile;
		if(game==null){
		 // With version "2.1" this gives apkPath + package name + "2.1.apk"; data is written to
		 // that name plus ".temp" until it is complete.
		 pathName = ConstantConfig.apkPath + activity.getPackageName() + version+".apk";
		 tempFile = new File(pathName + ".temp");}
		else{
			pathName=game.getLocaldownPath(game,game.getChanSelected());
			tempFile = new File(pathName + ".temp");
		}
		long loadSize =0; // 已经下载到本地的apk长度
		long fileSize =0; // 该文件总长度

		if(!tempFile.getParentFile().exists()){
			tempFile.getParentFile().mkdirs();
		}



		// A temp file left by an earlier cancelled or failed run supplies the byte offset to
		// resume from.
		if (tempFile.exists()) { // 存在
			loadSize = tempFile.length();
		} else {
			tempFile.createNewFile();
		}

		URL url = new URL(apkUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// 设置请求的位置
		connection.setRequestProperty("RANGE", "bytes=" + loadSize + "-");

		connection.setConnectTimeout(5000);

		connection.connect();
		// a server that ignores the range sends the whole file, which is written from the start
		if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			loadSize = 0;
		}

		// Example: 409600 bytes already on disk and a 206 reply of 614400 bytes give 1024000;
		// after the first 1024-byte read, per is 410624/1024000, so 40 is published.
		fileSize = loadSize + connection.getContentLength();

		InputStream is = connection.getInputStream();

		// 以可读可写方式
		RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
		// 将写入位置移动到文件末尾
		raf.seek(loadSize);

		byte[] buf = new byte[1024];
		int len;
		float per;
		while ((len = is.read(buf)) > 0&&isLoop) {
			raf.write(buf, 0, len);
			loadSize = loadSize+len;
			// 更新当前进度百分比
			per = loadSize*1.0f/fileSize;
			// 通知进度信息，从而更新
			publishProgress((int) (per*100));
		}
		raf.close();
		is.close();
		// a cancelled download stays a temp file, to be resumed
		if (isLoop) {
			tempFile.renameTo(new File(pathName));
		}
	}

}
