/*
 * Entry point for game APK downloads and for the per-game button state the UI shows. loadApk
 * checks the storage path, the network and the Wi-Fi settings, possibly asking the user in a
 * dialog. It then wraps the game and its selected channel in a DownloadItem and hands it to
 * LoadApkManager. getItemState works out whether a game is downloading, paused, installed, needs
 * an update or has a finished file. It writes the result into the game through the set*status
 * helpers, which map a channel name to a state constant.
 */
package com.dradevel.mobile.gamehall.net;

import android.content.Context;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.db.DownloadSuccessContract;
import com.dradevel.mobile.gamehall.db.MyGamesContract;
import com.dradevel.mobile.gamehall.net.apk.DownloadRightCache;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.Anqu_NomalDialog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class LoadManager {

	/**
	 * 初始化加载
	 */

	public static void init() {
		// LoadApkManager.init runs on its own thread, so it may not have finished when init
		// returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoadApkManager.init();
			}
		}).start();
	}

	/**
	 * 加入下载任务
	 *
	 * @param game
	 */
	public static boolean loadApk(final GeneralItemBean game,
								 Context context) {
		// A null apkPath is reported as an analytics event, then the path is initialised once
		// more; if it is still null, nothing is queued.
		if (ConstantConfig.apkPath == null) {
			MobclickAgent.onEvent(GameHallApplication.getGlobeContext(), "apk_path_null");
			AnquLog.Log_V("LoadManager","LoadManager.loadApk()-->apk_path_null");
			ConstantConfig.initPath(GameHallApplication.getGlobeContext());
			if(ConstantConfig.apkPath == null )
				return false;
		}
		
		// The first two branches only show a toast and then reach the final return false without
		// queuing anything.
		if(!GameHallApplication.isNetworkEnable())
		  AndroidUtils.showToast("请连接网络下载");
		else if(!GameHallApplication.isWifi()&&SettingsUtil.isWifiDownload()&&SettingsUtil.isRemberClickDown())
			 AndroidUtils.showToast("请连接wifi下载");
		else if(context != null && !SettingsUtil.isWifiDownload() && !GameHallApplication.isWifi()&&!SettingsUtil.isRemberClickDown()){
			Anqu_NomalDialog.Nt_NomalDialog_Style style =new Anqu_NomalDialog.Nt_NomalDialog_Style(Anqu_NomalDialog.Nt_NomalDialog_Style.SYTLE_TWOTBUTTOM);
			style.setTxtContent("当前没有连接wifi网络，下载游戏会使用手机流量，确定下载吗?");
			style.setTxtOkButton("继续下载");
			style.setTxtCancelButton("取消下载");
			style.setShowCheck(true);
			Anqu_NomalDialog.showDialog(context, style, new Anqu_NomalDialog.Nt_NomalDialog_Listener() {
				@Override
				public void onClickOk() {
					DownloadItem downloadItem =new DownloadItem();
					downloadItem.setLoop(true);
					downloadItem.setGame(game);
					downloadItem.setChannel(game.getChanSelected());
					LoadApkManager.loadApk(downloadItem);
					// With the box ticked, continuing turns the Wi-Fi-only setting off and
					// cancelling turns it on, so next time off Wi-Fi the call either queues at
					// once or shows the Wi-Fi toast.
					if(SettingsUtil.isRemberClickDown()){
						SettingsUtil.setWifiDownload(false);
					}
				}

				@Override
				public void onClickCheck(boolean isCheck) {
					SettingsUtil.setRemberClickDown(isCheck);
				}

				@Override
				public void onClickCancel() {
					if(SettingsUtil.isRemberClickDown()){
						SettingsUtil.setWifiDownload(true);
					}
				}
			});
			// Returns false at once because any download starts later, from the dialog callback.
			return false;
		}else {
			DownloadItem downloadItem =new DownloadItem();
			downloadItem.setLoop(true);
			downloadItem.setGame(game);
			downloadItem.setChannel(game.getChanSelected());
			return LoadApkManager.loadApk(downloadItem);
		}
		
		return false ;
	}

	/**
	 * 停止下载apk
	 *
	 * @param game
	 */
	public static void stopLoadApk(GeneralItemBean game,String channel) {
		LoadApkManager.stopItem(game,channel);
	}

	public static List<DownloadItem> getDownloadItems() {
		return LoadApkManager.getDownloadItems();
	}


	/**
	 * 游戏状态查询
	 */
	public static DownloadItem getItemState(GeneralItemBean game, String channel, boolean isDefault) {
		// The checks run in order: an active download with a stored row, a cached paused item, an
		// installed app, a finished file, and otherwise a plain download state. Only the first two
		// return an item; the rest return null and leave the answer in the game's state.
		DownloadItem downloadItem = LoadApkManager.getItem(game);
		DownloadItem item;
		if (downloadItem != null) {
			item = DownloadRightNowContract.query(game.getGameid(), channel);
			if (item != null) {
				AnquLog.Log_V("LoadManager", "[LoadManager]库中downloadItem 已装载="+item.getLoadSize() + ",下载百分比="+ item.getPercentage()+",下载渠道="+ item.getChannel());
				// The state comes from the manager's live item, while the returned item is the
				// database row that holds the load size and percentage.
				game.setState(downloadItem.getGame().getState());
				return item;
			}
		}
		//查询下载成功文件
		String pathStr = game.getLocaldownPath(game, channel);
		if(pathStr==null){
			pathStr = GameHallApplication.getGlobeContext().getFilesDir().getAbsolutePath() + "/apks";
		}
		// The File is built here, so the apk name set further down by setApkname does not change
		// which file is checked.
		File file = new File(pathStr);

		downloadItem = DownloadRightCache.getCache(game, channel);
		if(downloadItem!=null){
			LoadManager.setContinuestatus(game, channel, isDefault);
			return downloadItem;
		}else if(DeviceUtils.checkIsInstall(CommonUtil.getApkFromChannel(game,channel))) {//判断该游戏是否已经安装
			if (DeviceUtils.needUpdate(game)) {//判断是否有版本更新
				game.setState(CommentConfig.DOWNLOAD_UPDATA);
			} else {//游戏已安装未更新
				LoadManager.setStartstatus(game, channel, isDefault);
				// Adds the installed game to the my-games table only when no row exists for this
				// game and channel, so repeated queries add no duplicates.
				if (MyGamesContract.query(game.getGameid(), channel) == null) {
					MyGamesContract.insert(game, channel);
				}
			}
		}else{
			//如果有下载成功的文件,设置apk文件路径
			GeneralItemBean success = DownloadSuccessContract.query(game.getGameid(), channel);
			if(success!=null){
				CommonUtil.setApkname(game,channel,success);
			}
			if(file.exists()) {//如果已经下载成功并且文件存在,显示安装位置
				LoadManager.setInstallstatus(game, channel, isDefault);
			}else {
				LoadManager.setDownstatus(game, channel, isDefault);
			}
		}
		return null;
	}
	
	    /**
		 * 判断 该游戏的渠道状态
		 * @param gameBean
		 */
		public static void setDownstatus(GeneralItemBean gameBean,String channel,Boolean isDefault){
			if(isDefault){
				gameBean.setState(CommentConfig.DOWNLOAD_CLICK_DOWNLODG);
			}
			else{
			if(channel!=null){
				if(channel.equals("360 V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CLICK_DOWNLODG_360);
				}else if(channel.equals("Anqu V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Anqu);
				}else if (channel.equals("Baidu V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CLICK_DOWNLODG_baidu);
				}else if(channel.startsWith("官方")){
					gameBean.setState(CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Formal);
				}else if(channel.equals("MM V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CLICK_DOWNLODG);
				}
			}
			}
		}
		
		/**
		 * Same mapping for a paused download; 官方 and "MM V" channels share the generic continue
		 * state.
		 */
		public static void setContinuestatus(GeneralItemBean gameBean,String channel,Boolean isDefault){
			if(isDefault){
				gameBean.setState(CommentConfig.DOWNLOAD_CONTINUE);
			}
			else{
			if(channel!=null){
				if(channel.equals("360 V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CONTINUE_360);
				}else if (channel.equals("Baidu V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CONTINUE_baidu);
				}else if(channel.equals("Anqu V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CONTINUE_Anqu);
				}else if(channel.startsWith("官方")){
					gameBean.setState(CommentConfig.DOWNLOAD_CONTINUE);
				}else if(channel.equals("MM V")){
					gameBean.setState(CommentConfig.DOWNLOAD_CONTINUE);
				}
			}
			}
		}
		
		/**
		 * Same mapping for an installed, current game, so the button opens it rather than
		 * downloading.
		 */
		public static void setStartstatus(GeneralItemBean gameBean,String channel,Boolean isDefault){
			if(isDefault){
				gameBean.setState(CommentConfig.DOWNLOAD_START);
			}
			else{
			if(channel!=null){
				if(channel.equals("360 V")){
					gameBean.setState(CommentConfig.DOWNLOAD_START_360);
				}else if (channel.equals("Baidu V")){
					gameBean.setState(CommentConfig.DOWNLOAD_START_baidu);
				}else if(channel.equals("Anqu V")){
					gameBean.setState(CommentConfig.DOWNLOAD_START_Anqu);
				}else if(channel.startsWith("官方")){
					gameBean.setState(CommentConfig.DOWNLOAD_START);
				}else if(channel.equals("MM V")){
					gameBean.setState(CommentConfig.DOWNLOAD_START);
				}
			}
			}
		}
		
		 /**
		  * Same mapping for a finished file waiting to be installed; 官方 and "MM V" use the generic
		  * install state.
		  */
		 public static void setInstallstatus(GeneralItemBean gameBean,String channel,Boolean isDefault){
			 if(isDefault){
				 gameBean.setState(CommentConfig.DOWNLOAD_INSTALL);
			 }
			 else{
			 if(channel!=null){
				 if(channel.equals("360 V")){
						gameBean.setState(CommentConfig.DOWNLOAD_INSTALL_360);
					}else if (channel.equals("Baidu V")){
						gameBean.setState(CommentConfig.DOWNLOAD_INSTALL_baidu);
					}else if(channel.equals("Anqu V")){
						gameBean.setState(CommentConfig.DOWNLOAD_INSTALL_Anqu);
					}else if(channel.startsWith("官方")){
						gameBean.setState(CommentConfig.DOWNLOAD_INSTALL);
					}else if(channel.equals("MM V")){
						gameBean.setState(CommentConfig.DOWNLOAD_INSTALL);
					}
			    }
			 }
		 }
}
