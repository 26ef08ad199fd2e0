/*
 * Holds a static list of registered LoadApkSinglePool instances. Download threads call
 * publicDownloadItemState to fan one item's progress out to every pool, under the same lock that
 * guards add and remove.
 */
package com.dradevel.mobile.gamehall.net.apk;

import com.dradevel.mobile.gamehall.bean.DownloadItem;

import java.util.ArrayList;

/**用于各个线程传回数据,因为最终要传导到UI控件线程，通过线程异步操作*/
public class LoadApkMessagePool {
	private static final ArrayList<LoadApkSinglePool> mLoadingPools = new ArrayList<LoadApkSinglePool>();
	
	public static void removePool(LoadApkSinglePool pool){
		if(pool!=null){
			synchronized (mLoadingPools) {
				mLoadingPools.remove(pool);
			}
		}
	}
	
	public static void addPool(LoadApkSinglePool pool){
		if(pool!=null){
			synchronized (mLoadingPools) {
				mLoadingPools.add(pool);
			}
		}
	}
	
	public static void publicDownloadItemState(DownloadItem item){	
		synchronized (mLoadingPools) {
			for(LoadApkSinglePool p:mLoadingPools){
				// Each pool's publicDownload runs while this lock is held; a pool that is not
				// started returns at once.
				p.publicDownload(item);
			}
		}
	}
}
