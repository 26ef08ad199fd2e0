/*
 * Runs a resizable set of daemon download threads fed from a shared queue of download items. Items
 * enter the waiting list through addToWaiting, and each worker calls fetchFromWaiting with its
 * finished item and outcome to release it and take the next item from the head of the waiting list
 * into the working list. Each list is mirrored by a map keyed by CommonUtil.getKeyFromGame, so
 * contains can check for duplicates by key. init sets the pool size from settings, and
 * measureDownloadingThread later starts or stops workers to match a new size.
 */
package com.dradevel.mobile.gamehall.net.apk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.db.DownloadSuccessContract;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LoadApkThreadPool {

	/**
	 * Waiting items in arrival order; fetchFromWaiting always takes index 0, so this list acts as
	 * a FIFO queue.
	 */
	static List<DownloadItem> mWaitingItems = new ArrayList<DownloadItem>();
	static List<DownloadItem> mWorkingItems = new ArrayList<DownloadItem>();

	/**
	 * Mirror of the lists keyed by game and channel; each add or remove on a list is paired with
	 * the same change in its map.
	 */
	static Map<Integer, DownloadItem> mWaitingItemsIds = new HashMap<Integer, DownloadItem>();
	static Map<Integer, DownloadItem> mWorkingItemsIds = new HashMap<Integer, DownloadItem>();
	/**
	 * Target worker count, last set by init or measureDownloadingThread.
	 */
	static int threadNumGlobe = 2;
	private static final String TAG = "【LoadApkThreadPool】";
	/**
	 * Live worker threads; its size is compared with the target when resizing.
	 */
	private static List<LoadApkThread> mLoadingApkThreads = new ArrayList<LoadApkThread>();
	
	/**
	 * A request above 5 is clamped to 5, a negative one falls back to
	 * ConstantConfig.loadApkThreadNum, and zero is kept. Workers are then started or stopped by
	 * the difference. For example, with 4 workers and a request of 2, measure is -2, so two
	 * workers are stopped.
	 */
	public static void measureDownloadingThread(int threadNum){
		// 保护机制,下载线程数不超过5
		if (threadNum > 5) {
			threadNum = 5;
		}
		if (threadNum<0) {
			threadNum=ConstantConfig.loadApkThreadNum;
		}
		
		threadNumGlobe = threadNum;
		int threadSize = mLoadingApkThreads.size();
		int measure = threadNum - threadSize;
		if (measure == 0) {
			return;
		}
		if (measure > 0) {
			// New workers are daemons, so they do not keep the process alive.
			for (int i = 0; i < measure; i++) {
				LoadApkThread thread = new LoadApkThread();
				mLoadingApkThreads.add(thread);
				thread.setDaemon(true);
				thread.start();
			}
		} else if (measure < 0) {
			measure = -measure;
			synchronized (mLoadingApkThreads) {
				for (int i = 0; i < measure; i++) {
					// Idle workers, whose mItem is null, are stopped first so that no running
					// download is cut off.
					boolean isRemove=false;
					for (int j=0;j<mLoadingApkThreads.size();j++) {
						LoadApkThread thread = mLoadingApkThreads.get(j);
						if (thread.mItem == null) {
							mLoadingApkThreads.remove(j);
							thread.end();
							isRemove=true;
							break;
						}
					}
					// When every worker is busy, the first one in the list is removed, and its
					// current item is stopped through LoadApkManager before the thread ends.
					if (!isRemove) {
						LoadApkThread thread = mLoadingApkThreads.remove(0);
						LoadApkManager.stopItem(thread.mItem.getGame(), thread.mItem.getChannel());
						thread.end();
					}
				}
			}
		}
	}
	/**
	 * Counts both queued and running downloads.
	 */
	public synchronized static int getCurrentDownload(){
		return mWaitingItems.size()+mWorkingItems.size();
	}

	/**
	 * Starts one daemon worker per slot, with the count taken from
	 * SettingsUtil.getDownloadingCount.
	 */
	public static void init() {
		threadNumGlobe = SettingsUtil.getDownloadingCount();
		for (int i = 0; i < threadNumGlobe; i++) {
			LoadApkThread thread = new LoadApkThread();
			mLoadingApkThreads.add(thread);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Returns false when the item is already queued or running. Otherwise it adds the item to the
	 * tail, marks it waiting and records it in the in-progress table.
	 */
	public static synchronized boolean addToWaiting(DownloadItem item) {

		// 查看是否有不work的线程;
		List<LoadApkThread> temp = new ArrayList<LoadApkThread>();
		// Workers with throwEnd set are collected first and replaced afterwards, so the list is
		// not changed while it is scanned; each replacement is reported as an analytics event.
		for (int i = 0; i < mLoadingApkThreads.size(); i++) {
			LoadApkThread thread = mLoadingApkThreads.get(i);
			if (thread.throwEnd) {
				temp.add(thread);
				MobclickAgent.onEvent(GameHallApplication.getGlobeContext(),"thread_end");
				System.out.println("LoadApkThreadPool.addToWaiting()-->thread_end");
			}
		}
		for (int i = 0; i < temp.size(); i++) {
			mLoadingApkThreads.remove(temp.get(i));
			LoadApkThread thread = new LoadApkThread();
			mLoadingApkThreads.add(thread);
			thread.setDaemon(true);
			thread.start();
			MobclickAgent.onEvent(GameHallApplication.getGlobeContext(),"thread_add");
			System.out.println("LoadApkThreadPool.addToWaiting()-->thread_add");
		}

		// The duplicate check goes through contains, which keys by the game's selected channel
		// rather than item.getChannel().
		if (contains(item)) {
			System.out.println("LoadApkThreadPool.addToWaiting()-->contain id"+item.getGame().getTypename());
			return false;
		}

		mWaitingItems.add(item);
		mWaitingItemsIds.put(CommonUtil.getKeyFromGame(item.getGame(), item.getChannel()), item);

		item.getGame().setState(CommentConfig.DOWNLOAD_WAITE);

		// The row is written only when none exists for this game and channel, so a re-queued item
		// does not add a second one.
		DownloadItem storedItem = DownloadRightNowContract.query(String.valueOf(item.getGame().getGameid()), item.getChannel());
		if (storedItem == null) {
			// With no channel, the item stays queued, but no row is written and false is returned.
			if (item.getChannel() == null) {
				return false;
			}
			AnquLog.Log_V("【LoadApkThreadPool】", "【LoadApkThreadPool】渠道是"+item.getChannel()+",下载的游戏名="+item.getGame().getTypename());
			DownloadRightNowContract.insert(item, item.getChannel());
		}
		return true;
	}

	public synchronized static boolean contains(DownloadItem item) {
		return contains(item.getGame());
	}

	/**
	 * An item counts as present whether it is waiting or working.
	 */
	public synchronized static boolean contains(GeneralItemBean game) {
		return mWaitingItemsIds.containsKey(CommonUtil.getKeyFromGame(game,game.getChanSelected()))
				|| mWorkingItemsIds.containsKey(CommonUtil.getKeyFromGame(game,game.getChanSelected()));
	}

	/**
	 * Called by a worker with the item it just finished, or null, and whether it succeeded.
	 * Returns the next item to download, or null when nothing is waiting.
	 */
	public synchronized static DownloadItem fetchFromWaiting(
			DownloadItem workItem, boolean isSucc) {

		if (workItem != null) {
			// 从工作队列移除;下载失败且允许循环时重新加入等待队尾
			mWorkingItems.remove(workItem);
			mWorkingItemsIds.remove(CommonUtil.getKeyFromGame(workItem.getGame(), workItem.getChannel()));
			
			if (isSucc) {

				workItem.getGame().setState(CommentConfig.DOWNLOAD_INSTALL);
				// 更新本地包
				DownloadRightCache.publicDownloadingCache(workItem);
				DownloadRightCache.delCache(workItem);
				DownloadRightNowContract.delete(workItem.getGame().getGameid(), workItem.getChannel());
				PackageManager pm = GameHallApplication.getGlobePackageManager();
				// Reads the package name from the downloaded archive; when it parses, the name is
				// stored on the game and the file is renamed to the path computed after that
				// change.
				PackageInfo info = pm.getPackageArchiveInfo(workItem.getGame().getLocaldownPath(workItem.getGame(), workItem.getChannel()), PackageManager.GET_ACTIVITIES);
				if (info != null) {
					String packageName = info.applicationInfo.packageName;
					File mOldFile = new File(workItem.getGame().getLocaldownPath(workItem.getGame(), workItem.getChannel()));
					workItem.getGame().setApkname(packageName);
					mOldFile.renameTo(new File(workItem.getGame().getLocaldownPath(workItem.getGame(), workItem.getChannel())));
				}
				DownloadSuccessContract.insert(workItem.getGame(), workItem.getChannel());
				if (SettingsUtil.isPalyMusic()) {
					SettingsUtil.playDownloadOkMusic();
				}
				if (SettingsUtil.isAutoInstall()) {
					DeviceUtils.install(workItem.getGame(), workItem.getChannel());
				}
				// 通知界面改变
				LoadApkMessagePool.publicDownloadItemState(workItem);

			} else {
				workItem.getGame().setState(CommentConfig.DOWNLOAD_CONTINUE);
				// 通知下载管理界面刷新
				GameHallApplication.getGlobeContext().sendBroadcast(new Intent("com.dradevel.mobile.gamehall_ApkDownFail"));
				// Looping items go back to the tail of the waiting list, so the same call can hand
				// the item straight back out when nothing else is waiting.
				if(workItem.isLoop()){
					MobclickAgent.onEvent(GameHallApplication.getGlobeContext(),"down_re_addwait");
					addToWaiting(workItem);
				}
				LoadApkMessagePool.publicDownloadItemState(workItem);
			}
		}

		DownloadItem nextItem = null;

		if (!mWaitingItems.isEmpty()) {
			// 取出第一个
			synchronized (LoadApkThreadPool.class) {

				nextItem = mWaitingItems.remove(0);
				mWaitingItemsIds.remove(CommonUtil.getKeyFromGame(nextItem.getGame(), nextItem.getChannel()));

				mWorkingItems.add(nextItem);
				mWorkingItemsIds.put(CommonUtil.getKeyFromGame(nextItem.getGame(), nextItem.getChannel()), nextItem);
			}
			// 状态转换
			nextItem.getGame().setState(CommentConfig.DOWNLOAD_DOWNLOADING);

			// 把该游戏从等待态转为正在下载
			DownloadRightNowContract.update(nextItem, nextItem.getChannel());

			// 要通知所有代表该游戏的item;
			LoadApkMessagePool.publicDownloadItemState(nextItem);
			LoadApkManager.publicDownloadChange();
		}

		return nextItem;
	}
}
