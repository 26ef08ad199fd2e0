/*
 * Collects download progress for one screen. regSelf creates the item map and pending-key list and
 * registers the pool with LoadApkMessagePool; before that, or after endPool, the register and
 * unregister calls do nothing. Download threads call publicDownload, which copies state and sizes
 * onto the registered item, calls onDownloading and queues its key. A BinderThread polls once a
 * second and calls onHasupdata when keys are pending and the list is not scrolling. onStart sets
 * the started flag, and it replaces the binder thread whenever the current one has not started or
 * has already finished.
 */
package com.dradevel.mobile.gamehall.net.apk;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**传递下载信息的信息池子，非线程安全，每1s检查一次是否有需要通知UI的更新
 **/
@SuppressLint("UseSparseArrays")
public class LoadApkSinglePool  {
    /**
     * Null until regSelf and again after endPool, which is why the register methods check it.
     */
    public HashMap<Integer,DownloadItem> map = null;
	
	/**目前游戏主UI段监听器只需要注册一个( 游戏状态没必要太消耗性能 )*/
	private OnDownloadListener mListener = null;
     
	/**
	 * Gates publicDownload, queryDownloadItem, unRegGame and the binder loop.
	 */
	private boolean isStart =false;

	public void onPause(){
		this.isStart=false;
	}
	
	public void onStart(){
		this.isStart=true;
		// isEnd is true for a thread that has not run or has already finished; a Thread cannot be
		// restarted, so a new one is built. After onPause, a quick onStart finds the old loop
		// still running and just lets it continue.
		if(mBinderThread.isEnd){
			mBinderThread.end = true;
			mBinderThread = new BinderThread();
			mBinderThread.start();
		}
	}
	
	public boolean isStart(){
		return isStart;
	}
	
	public void regSelf(OnDownloadListener l){       
	        startPool(l);
			LoadApkMessagePool.addPool(this);
	}

	private void startPool(OnDownloadListener l){
		// Calling regSelf again swaps in empty collections and discards earlier registrations.
		map = new HashMap<Integer, DownloadItem>();        
        mUpdataItems =new ArrayList<Integer>();
        //UI监听
        mListener = l;
	}
	
	public void endPool(){
	    this.isStart = false;
	    // Clearing under the pool's monitor and nulling the map turns later register calls into
	    // no-ops.
	    synchronized (this) {
	      LoadApkMessagePool.removePool(this);
	      if(map!=null) map.clear();
	      map = null;
	    }
	}
	
	public void regDownload(DownloadItem item){
		if(map!=null && item!=null){
            // The same key formula is used by every lookup in this class; registering the same
            // game and channel again replaces the item.
            int key =Integer.valueOf(CommonUtil.getUniqueID(item.getGame(), item.getChannel()));
            map.put(key, item);
		}
	}
	
	public void regGame(GeneralItemBean game){
		int key =Integer.valueOf(CommonUtil.getUniqueID(game, game.getChanSelected()));
		if(map!=null && game!=null){			
			// An existing registration is kept; a new item is built for the game's selected
			// channel.
			if(!map.containsKey(key)){
				DownloadItem item = new DownloadItem();	
				item.setGame(game);
				item.setChannel(game.getChanSelected());
				regDownload(item);
			}
        }		
	}
	
	public void unregDownload(DownloadItem item){
		if(map!=null && item!=null){
			int key =Integer.valueOf(CommonUtil.getUniqueID(item.getGame(), item.getChannel()));
			map.remove(key);
		}
	}
	
	public void unRegGame(GeneralItemBean game){
		// Unlike regGame and unregDownload, this and queryDownloadItem do nothing while paused.
		if(!this.isStart ) return;
		if(game!=null && map!=null){
			int key =Integer.valueOf(CommonUtil.getUniqueID(game, game.getChanSelected()));
			map.remove(key);
		}
	}
	
	public DownloadItem queryDownloadItem(GeneralItemBean game){			
		if(!this.isStart ) return null;
		if(game==null || map==null) return null;			
		int key =Integer.valueOf(CommonUtil.getUniqueID(game, game.getChanSelected()));
		return map.get(key);
	}

	/**有更新、待通知UI的下载项*/
	ArrayList<Integer> mUpdataItems = null;
	
	public void publicDownload(DownloadItem item){
		if(!isStart())return;
		int key =Integer.valueOf(CommonUtil.getUniqueID(item.getGame(), item.getChannel()));
		DownloadItem containItem= map.get(key);
		// Items not registered here are ignored; state, loaded and total size are copied onto the
		// registered item so objects held by the UI see the change.
		if(containItem!=null){
			    containItem.getGame().setState(item.getGame().getState());
			    containItem.setLoadSize(item.getLoadSize());
				containItem.setTotalSize(item.getTotalSize());
				// A key is added on every progress call, so duplicates pile up until the binder
				// thread clears the list.
				mUpdataItems.add(key);
				if(isStart()) if(mListener!=null)mListener.onDownloading(containItem);
		}
	}

	/**
	 * A static counter, so thread names stay distinct across all pools.
	 */
	private static int position = 0;

	/**定时通知UI有更新的线程*/
	private class BinderThread extends Thread{
		
		 /**
		  * isEnd stays true until run begins and becomes true again when it returns; setting end
		  * asks the loop to stop.
		  */
		 boolean isEnd = true;
		 boolean end = false;
		 
		public BinderThread(){		 
			setName("binder_thread_" + (position++));
		}
		
		@Override
		public void run() {
			isEnd = false;
			while (isStart&&!end) {
				// While canHandler is false, keys keep piling up, and one onHasupdata covers them
				// all once scrolling ends.
				if(mUpdataItems!=null&&mUpdataItems.size()>0 && canHandler){
					if(mListener!=null){
						mListener.onHasupdata();
					}
					mUpdataItems.clear();
				}
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
			}
			isEnd= true;
		}
		
	}
	
    BinderThread mBinderThread = new BinderThread();
	
	
	boolean canHandler = true;
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动时暂停通知UI更新
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			canHandler = false;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			canHandler = false;
		} else {
			// Idle or any other state re-enables updates from the next tick on.
			canHandler = true;
		}

	}

}
