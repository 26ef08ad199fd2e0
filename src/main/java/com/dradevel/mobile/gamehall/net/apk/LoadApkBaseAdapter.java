/*
 * Gives list adapters a per-adapter LoadApkSinglePool and forwards the start, pause and end
 * lifecycle calls to it. getState walks a list of games, refreshes each one's download state and
 * drops entries that fail the channel and package checks. Games that are downloading or waiting
 * are registered in the pool under their selected channel. Resumable games are registered with the
 * stored DownloadItem looked up from the database for the matching channel.
 */
package com.dradevel.mobile.gamehall.net.apk;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadApkBaseAdapter extends BaseAdapter implements LoadApkControlI{

	/**
	 * Each adapter owns its own pool, so the pool's map and pending-update list are not shared
	 * between adapters.
	 */
	public LoadApkSinglePool mPool = new LoadApkSinglePool();
	
	@Override
	public void onStart() {
		mPool.onStart();
	}

	@Override
	public void onPause() {
		mPool.onPause();
	}

	@Override
	public void onEnd() {
		// Ending the pool also unregisters it from LoadApkMessagePool, so it stops receiving
		// progress from download threads.
		mPool.endPool();
	}
    
	
	// 获得安装包的状态信息，不符合的要踢出数据集
	public synchronized void getState(List<GeneralItemBean> list,boolean isDefault){
		// Rejected items are collected here and removed after the loop, because removing from the
		// list inside the for-each would throw ConcurrentModificationException.
		ArrayList<GeneralItemBean> delList=new ArrayList<GeneralItemBean>();
		for(GeneralItemBean gameIte:list){
			  // The state tested below is whatever these two calls leave on the game, looked up
			  // for its default channel.
			  CommonUtil.setInitialGameInfo(gameIte);
			  LoadManager.getItemState(gameIte, gameIte.getDefaultChannel(),isDefault); 
			  // 检查数据是否符合规则
			  boolean isCorrect= gameIte.getChannelCompound()!=null && CommonUtil.checkpkgHealth(gameIte);
			  // A game with no channel compound, or one failing checkpkgHealth, is queued for
			  // removal and not registered.
			  if(!isCorrect){
				  delList.add(gameIte);
				  continue;
			  }
			  if(TextUtils.isEmpty(gameIte.getState()+"")){
				  continue;
			  }
			 // Downloading and waiting games are registered from the game itself; each CONTINUE
			 // variant instead loads the saved DownloadItem for one channel and registers it only
			 // if a row exists.
			 if(gameIte.getState()==CommentConfig.DOWNLOAD_DOWNLOADING){
				mPool.regGame(gameIte);
			 }else if(gameIte.getState()==CommentConfig.DOWNLOAD_WAITE){
				mPool.regGame(gameIte);
			 }else if(gameIte.getState()==CommentConfig.DOWNLOAD_CONTINUE){
				 
				// Plain CONTINUE looks up the game's default channel, while the other variants use
				// fixed channel strings.
				DownloadItem item = DownloadRightNowContract.query(gameIte.getGameid(), gameIte.getDefaultChannel());
				if(item!=null)
				    mPool.regDownload(item);
			 }else if(gameIte.getState()==CommentConfig.DOWNLOAD_CONTINUE_360){
				 DownloadItem item = DownloadRightNowContract.query(gameIte.getGameid(), "360 V");
				 if(item!=null)
				 mPool.regDownload(item);
			 }else if(gameIte.getState()==CommentConfig.DOWNLOAD_CONTINUE_baidu){
				 DownloadItem item = DownloadRightNowContract.query(gameIte.getGameid(), "Baidu V");
				 if(item!=null)
				 mPool.regDownload(item);
			 }else if(gameIte.getState()==CommentConfig.DOWNLOAD_CONTINUE_Anqu){
				 DownloadItem item = DownloadRightNowContract.query(gameIte.getGameid(), "Anqu V");
				 if(item!=null)
				 mPool.regDownload(item);
			 }else if(gameIte.getState()==CommentConfig.DOWNLOAD_CONTINUE_Formal){
				 DownloadItem item = DownloadRightNowContract.query(gameIte.getGameid(), "官方 V");
				 if(item!=null)
				 mPool.regDownload(item);
			 }
			 		 
		}
		for(int i=0;i<delList.size();i++){
			AnquLog.Log_V("LoadApkBaseAdapter", "[LoadApkBaseAdapter]不符合条件删除的游戏："+delList.get(i).getTypename());
		}
		// The caller's list is changed in place.
		list.removeAll(delList);
	}

}
