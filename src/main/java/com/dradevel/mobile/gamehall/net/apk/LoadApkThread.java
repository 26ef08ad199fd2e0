/*
 * Runs a worker thread that asks LoadApkThreadPool for the next waiting item, handing back the
 * previous item and whether it succeeded. downloadApk resumes an HTTP download into a ".temp" file
 * using a Range request, buffers writes, saves progress to the database about every 256 KB and
 * publishes progress to LoadApkMessagePool after each read. On completion it renames the temp file
 * and changes file modes. A failed item is retried while its loop flag is set and the network is
 * up, and each retry starts from the database's recorded size.
 */
package com.dradevel.mobile.gamehall.net.apk;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

class LoadApkThread extends Thread {

	boolean isEnd = false;// 结束下载线程
	boolean throwEnd = false;// 线程非正常结束时为true

	// 当前下载项
	DownloadItem mItem = null;

	/**
	 * The flag is checked only at the top of the loop, so a download in progress runs on until it
	 * finishes or fails.
	 */
	protected void end() {
		isEnd = true;
	}

	@Override
	public void run() {
		DownloadItem item = null;
		boolean isSuccess = false;// 是否成功下载
		while (!isEnd) {
			try {
				// On the first pass this is null and false; isSuccess is reset so the next item
				// starts as not yet downloaded.
				mItem = LoadApkThreadPool.fetchFromWaiting(item, isSuccess);
				isSuccess = false;
				item = mItem;
				if (mItem == null) {
					try {
						// With nothing to fetch, the thread polls once a second.
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				// Attempt 0 always downloads; attempts 1 to 4 run only while the item is looping,
				// failed and the network is on, and any other case breaks, giving at most five
				// downloadApk calls; after stopItem clears the loop, the first failure ends it.
				int try_count = 5;
				for (int i = 0; i < try_count && !isSuccess; i++) {
					if (i == 0) {
						isSuccess = downloadApk(mItem);
					}
					if (item.isLoop() && !isSuccess && GameHallApplication.isNetworkEnable()) {
						if (i > 0 && !isSuccess) {
								// 重试时从数据库记录的进度继续下载
								DownloadItem tempitem = DownloadRightNowContract
										.query(item.getGame().getGameid(), item
												.getChannel());
								// The retry starts from the database's saved size, though
								// downloadApk replaces it with the temp file's length when that
								// file exists.
								item.setLoadSize(tempitem.getLoadSize());
								isSuccess = downloadApk(mItem);
								MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "download_retry_two", "download_retry_"+i);
						}
					} else {
							break;
						}

					}
					if (isSuccess) {
						MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "download_sucess");
					} 
					mItem = null;
			} catch (Exception e) {
			}
		}
		throwEnd = !isEnd;//在正常结束的时候，throwEnd 为false

	}

	private boolean downloadApk(DownloadItem item) {
		try {
			// The partial file sits next to the final path with a ".temp" suffix.
			String pathName = item.getGame().getLocaldownPath(item.getGame(), item.getChannel());
			File tempFile = new File(pathName + ".temp");
			// 文件夹必须存在
			if (!tempFile.getParentFile().exists())
				tempFile.getParentFile().mkdirs();
			// An existing temp file's length sets the resume offset; a freshly created file keeps
			// the item's current loadSize.
			if (tempFile.exists()) {
				item.setLoadSize(tempFile.length());
			} else {
				tempFile.createNewFile();
			}
			// 下载地址
			URL localURL = new URL(CommonUtil.getUrlFromChannel(item.getGame(), item.getChannel()));
			// The Range header asks for bytes from loadSize on; for a 3 MB temp file it reads
			// "bytes=3145728-".
			HttpURLConnection conn = (HttpURLConnection) localURL.openConnection();
			// 设置断点续传数据
			conn.setRequestProperty("RANGE", "bytes=" + item.getLoadSize() + "-");
			/**设置连接超时*/
			conn.setConnectTimeout(5000);
			conn.connect();
			// 服务器不支持断点续传时返回整个文件，从头写入
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				item.setLoadSize(0);
			}
			// Total is the offset plus the bytes still to come: 3 MB already present plus 7 MB of
			// content gives 10 MB.
			item.setTotalSize(item.getLoadSize() + conn.getContentLength());
			// 获得下载的InputStream
			InputStream is = conn.getInputStream();
			RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");// 以读取（读写）方式打开指定文件。
			raf.seek(item.getLoadSize());// 移动文件记录指针的位置,用于支持断点续传

			// Reads of 16 KB are gathered into a 256 KB buffer, which is written to the file and
			// rewound when the next chunk would not fit.
			byte[] buf = new byte[16384];
			int len;
			ByteBuffer mBuffer = ByteBuffer.allocate(1024 * 1024 / 4);
			// Counts only bytes received in this call, while item.getLoadSize includes the resume
			// offset.
			long loadSize = 0L;// 已下载的大小
			long updateSize = 0L;
			long now = System.currentTimeMillis();
			long old = System.currentTimeMillis();
			long old_size = loadSize;

			// Reading stops at end of stream or when stopItem clears the loop flag.
			while ((len = is.read(buf)) >= 0 && item.isLoop()) {
				if (mBuffer.capacity() - mBuffer.position() < len) {
					raf.write(mBuffer.array(), 0, mBuffer.position());
					mBuffer.position(0);
				}
				mBuffer.put(buf, 0, len);
				item.setLoadSize(item.getLoadSize() + len);// 接受到的字节数
				loadSize += len;
				// Progress is saved once more than 256 KB has arrived since the last save.
				if (loadSize - updateSize > 1024 * 256) {
					updateSize = loadSize;
					DownloadRightNowContract.update(item, item.getChannel());
				}
				
				now = System.currentTimeMillis();
				// Speed in KB per second is sampled at least a second apart; 512 KB received since
				// the last sample gives 512.
				if (now - old >= 1000l) {
					item.setKb((int) ((loadSize - old_size) / 1024));
					old_size = loadSize;
					old = now;
				}

				LoadApkMessagePool.publicDownloadItemState(item);
			}
			// Writes whatever is still buffered after the loop.
			if (mBuffer.position() > 0) {
				raf.write(mBuffer.array(), 0, mBuffer.position());
				mBuffer.clear();
			}
			// The final progress is published and saved even when the download was stopped.
			LoadApkMessagePool.publicDownloadItemState(item);
			DownloadRightNowContract.update(item, item.getChannel());
			raf.close();
			is.close();
			// Only a download that was not stopped is renamed and reports success; a stopped one
			// keeps its temp file for a later resume.
			if(item.isLoop()){
              tempFile.renameTo(new File(pathName));// 也可以做为判断下载是否完成的标识
              // 下载完成设置权限
              String[] cm = { "chmod", "705", ConstantConfig.apkPath };
              // Mode 705 on the apk directory and 604 on the file give other users read access,
              // and also execute access on the directory.
              exec(cm);
              String[] cm2 = { "chmod", "604", pathName };
              exec(cm2);
              return true;				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is counted as a failed download and the method returns false.
			MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "download_fail");
		}
		return false;
	}

	/**
	 * Runs a command, reading all of stderr, then a newline, then all of stdout; returns an empty
	 * string if starting or reading fails.
	 */
	public static String exec(String[] args) {
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = processBuilder.start();
			errIs = process.getErrorStream();
			int read = 0;
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			// Decoded with the platform default charset.
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				// The process is destroyed in every case once its streams are closed.
				process.destroy();
			}
		}
		return result;
	}
}
