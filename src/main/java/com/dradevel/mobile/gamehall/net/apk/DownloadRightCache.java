/*
 * Keeps one static, process-wide cache of DownloadItem entries in a SparseArray, keyed by an
 * integer built from a game and its channel. initCache seeds it from a list, putCache adds single
 * entries, and delCache removes them. The publicDownloadingCache overloads copy a game's current
 * state onto the matching cached entry, so whoever holds that cached item sees the new state.
 */
package com.dradevel.mobile.gamehall.net.apk;

import android.util.SparseArray;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.utils.CommonUtil;

import java.util.List;

public class DownloadRightCache {
	/**
	 * Initial capacity 20. putCache and both delCache overloads lock on the class; initCache and
	 * the lookups do not.
	 */
	private static  SparseArray<DownloadItem> mDownloadRightCache = new SparseArray<DownloadItem>(20);
	
	/**
	 * A null list is ignored. SparseArray.put replaces on an equal key, so a later duplicate in
	 * the list overwrites an earlier one.
	 */
	public static void initCache(List<DownloadItem> games){
		if(games!=null){
			for(int i=0;i<games.size();i++){
				mDownloadRightCache.put(getSavingKey(games.get(i)), games.get(i));
			}
		}
	}
	
	public static DownloadItem getCache(DownloadItem game){
		// Returns null for a null item or a game id of 0, so id 0 never reaches the array.
		return (game==null||game.getGame().getGameid()==0)?null:mDownloadRightCache.get(getSavingKey(game));
	}
	
	public static DownloadItem getCache(GeneralItemBean game,String channelFlag){
		// Key is the bare game id when no channel is given, otherwise game id plus
		// channelFlag.hashCode().
		int key = (channelFlag==null)?game.getGameid():game.getGameid()+channelFlag.hashCode();
		return (game==null||game.getGameid()==0)?null:mDownloadRightCache.get(key);
	}
	
	public static void publicDownloadingCache(DownloadItem game){
		DownloadItem cacheGame = getCache(game);

		// Only the state is copied; the cached item's sizes and channel are left as they were.
		if(cacheGame!=null&&game.getGame().getGameid()!=0){
		    cacheGame.getGame().setState(game.getGame().getState());
		}
	}

	public static void publicDownloadingCache(GeneralItemBean game,String channelFlag){
		DownloadItem cacheGame = getCache(game,channelFlag);
		if(cacheGame!=null&&game.getGameid()!=0)
		    cacheGame.getGame().setState(game.getState());
	}
	
	/**
	 * Adds only when the key is absent, so an existing entry wins, unlike initCache, which
	 * overwrites.
	 */
	public static synchronized void  putCache(DownloadItem game){
		if(game!=null && game.getGame().getGameid()!=0){
			DownloadItem item = getCache(game);
			if(item == null){
				mDownloadRightCache.put(getSavingKey(game), game);
			}
		}
	}
	
	/**
	 * The same key formula that LoadApkSinglePool uses for its map.
	 */
	public static int getSavingKey(DownloadItem item){
		return Integer.valueOf(CommonUtil.getUniqueID(item.getGame(), item.getChannel()));
	}
	

	public static synchronized void delCache(DownloadItem game){
		if(game!=null && game.getGame().getGameid()!=0){
			mDownloadRightCache.delete(getSavingKey(game));
		}
	}

	/**
	 * A zero id is ignored.
	 */
	public static synchronized void delCache(int id){
		if(id!=0)
		    mDownloadRightCache.delete(id);
	}
}
