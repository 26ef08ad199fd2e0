/*
 * Works as a static front end to download queuing. loadApk hands an item to LoadApkThreadPool's
 * waiting queue, records it in DownloadRightCache and notifies the size listeners. stopItem takes
 * a game/channel out of the waiting or working structures, clears the item's loop flag so its
 * worker stops reading, and then syncs the cache and listeners. The count sent to listeners comes
 * from the database table, while getDownloadingCount and getDownloadItems read the in-memory
 * queues.
 */
package com.dradevel.mobile.gamehall.net.apk;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**用于管理下载的工具类*/
public class LoadApkManager {
	/**
	 * publicDownloadChange iterates this list while holding its monitor.
	 */
	public static ArrayList<DownloadApkSizeChange> mRegListener = new ArrayList<DownloadApkSizeChange>();
	public static void init(){
		LoadApkThreadPool.init();
	}
	
	/**加入下载队列,成功时返回true,失败返回false*/
	public static boolean loadApk(DownloadItem item){
        // The add result is only returned; notification and caching happen whether or not the add
        // succeeded.
        boolean isAddOk =LoadApkThreadPool.addToWaiting(item) ;
        publicDownloadChange();
        // putCache keeps any existing entry for the same key.
        DownloadRightCache.putCache(item);
		return isAddOk;		
	}
	
	/**停止下载某个渠道的游戏*/
	public static void stopItem(GeneralItemBean game,String channel){
		// The queues are keyed by the channel being stopped, which need not be the game's selected one.
		DownloadItem loadItem=LoadApkThreadPool.mWaitingItemsIds.remove(Integer.valueOf(CommonUtil.getKeyFromGame(game,channel)));
		// The waiting map is tried first, and the working map only when the item was not waiting;
		// in each case the id map and its matching list are both updated.
		if(loadItem!=null){
			LoadApkThreadPool.mWaitingItems.remove(loadItem);
		}else{
			loadItem=LoadApkThreadPool.mWorkingItemsIds.remove(Integer.valueOf(CommonUtil.getKeyFromGame(game,channel)));
			if(loadItem!=null){
				LoadApkThreadPool.mWorkingItems.remove(loadItem);			
			}
		}
		if(loadItem!=null){
		    // Clearing the loop flag ends LoadApkThread's read loop and stops it from renaming the
		    // temp file, so the partial file stays on disk and the game is marked resumable.
		    game.setState(CommentConfig.DOWNLOAD_CONTINUE);		  	    
		    loadItem.setLoop(false);
		}
		// The cache and listeners are updated even when the game was in neither queue.
		DownloadRightCache.publicDownloadingCache(game,channel);
		publicDownloadChange();
	}
	
	/**获得某游戏在等待或工作队列中的下载项*/
	public static DownloadItem getItem(GeneralItemBean game){
		// The key uses the game's selected channel, whereas stopItem takes the channel as an
		// argument.
		int key =CommonUtil
				.getKeyFromGame(game, game.getChanSelected());
		DownloadItem item = LoadApkThreadPool.mWaitingItemsIds.get(key);
		if(item!=null){
			AnquLog.Log_V(LoadApkManager.class, "【LoadApkManager】游戏处于等待队列id :"+key+",游戏为"+game.getTypename()+",渠道="+game.getChanSelected()+",downloadItem渠道="+item.getChannel());
		}else{
			item = LoadApkThreadPool.mWorkingItemsIds.get(key);
			if(item!=null)
			    AnquLog.Log_V(LoadApkManager.class, "【LoadApkManager】游戏处于工作队列id :"+key+",游戏为"+game.getTypename()+",下载渠道="+game.getChanSelected()+",downloadItem渠道="+item.getChannel());
		}
		return item;
	}
	
	/**获得下载队列大小*/
	public static int getDownloadApkSize(){
		// Counts database rows, so it can differ from getDownloadingCount, which counts the
		// in-memory queues.
		return DownloadRightNowContract.qurey().size();
	}
	
	/**请记得解绑监听器，否则会照成内存泄漏*/
	public static void regListenerLoadApk(DownloadApkSizeChange listener){
		if(listener!=null){
			mRegListener.add(listener);
			// A new listener is told the current count at once, without waiting for the next
			// change.
			listener.hasDownloadChange(getDownloadApkSize());
		}
	}
	
	/**当注销时记得解绑监听器*/
	public static void removeListenerLoadApk(DownloadApkSizeChange listener){
		mRegListener.remove(listener);
	}
	
	/**通知下载队列大小*/
	public static void publicDownloadChange(){
		synchronized (mRegListener) {
			for(int i=0;i<mRegListener.size();i++){
				// The count is recomputed inside the loop, so each listener costs one database
				// query.
				int count = getDownloadApkSize();
				mRegListener.get(i).hasDownloadChange(count);
			}
		}
	}
	
	/**获取下载队列中项的个数*/
	public static  int getDownloadingCount(){
		return LoadApkThreadPool.mWaitingItems.size()+LoadApkThreadPool.mWorkingItems.size();
	}
	
	/**获取下载队列中的所有项*/
	public static List<DownloadItem> getDownloadItems(){
		// Builds a snapshot, waiting items first, so stopAll can stop items while the real queues
		// shrink.
		List<DownloadItem> items = new ArrayList<DownloadItem>();
		items.addAll(LoadApkThreadPool.mWaitingItems);
		items.addAll(LoadApkThreadPool.mWorkingItems);
		return items;
	}
	
	public static void stopAll(){
		List<DownloadItem> items = getDownloadItems();
		for(int i=0;i<items.size();i++){		
		    // Each stop fires its own publicDownloadChange.
		    stopItem(items.get(i).getGame(), items.get(i).getChannel());
		}
	}
}
