/*
 * Shows a gift's detail screen, built from one GiftdetailFragment. The gift comes from the
 * Serializable "giftBean" extra that the list adapter sets, or else from JSON that a push intent
 * carries. Game details are then requested by the gift's game id, by a "homegiftgameid" extra, or
 * by both. Each successful reply fills the fragment, shows the download button and syncs the
 * per-channel download widgets inherited from the base class. Back finishes the screen and ends
 * the sub-activity.
 */
package com.dradevel.mobile.gamehall.gift;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.dradevel.mobile.gamehall.adapter.AdjustDownloadState;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.fm.SubActivityFragment;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import java.util.ArrayList;

public class GiftDetailActivity extends SubActivityFragment{


		private final String TAG = GiftDetailActivity.class.getSimpleName();
		
		private GiftdetailFragment detailFragment;

		private GeneralItemBean mgift = null;

		/**
		 * Created along with the activity, so it posts to the looper of the thread that built the
		 * activity; downloadGameOk uses it, while setDownloadBtn uses the inherited mHandler.
		 */
		Handler handler = new Handler();

		@Override
		public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
			notUseSate();
			detailFragment = new GiftdetailFragment();
			

			// Tries the "giftBean" extra first and falls back to JSON from
			// IntentUtils.getGiftBean; any exception in this block leaves mgift null.
			try {
				mgift = (GeneralItemBean) getIntent().getSerializableExtra("giftBean");
	
				
				if (mgift == null) {
					String giftJson = IntentUtils.getGiftBean(getIntent());

					if (!TextUtils.isEmpty(giftJson)) {
						mgift = FastJsonHelper.getObject(giftJson, GeneralItemBean.class);
						AnquLog.Log_V(TAG , "--From 推送，giftbean=="+mgift.toString());
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				mgift = null;
			}
			
			final String homegameid = getIntent().getStringExtra("homegiftgameid");

			// The gift's own game id is requested unless it is -1, and a non-empty
			// "homegiftgameid" extra starts another request. When both exist, two requests run and
			// each successful reply repeats the same UI updates.
			if (mgift != null && mgift.getGameid() != -1) {
				setGameinfo(String.valueOf(mgift.getGameid()));
			}

			if (!TextUtils.isEmpty(homegameid)) {
				setGameinfo(homegameid);
			}
			
			final String homegiftid = getIntent().getStringExtra("homegiftid");
		
			tagLists.add("礼包详情");
			listFragments.add(detailFragment);
			bindTitle("礼包详情");
			
			// When the intent carries a push message id, JPush is told that the notification was
			// opened.
			String id = IntentUtils.getJpushMsgId(getIntent());
			if (!TextUtils.isEmpty(id)) {
				JPushInterface.reportNotificationOpened(GiftDetailActivity.this, id);
			}
			
		}
		
		public void setDownloadBtn(final GeneralItemBean game) {
			// Posted so the download button update runs on mHandler's thread whatever thread calls
			// this.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setDownloadingGame(game);
				}
			});
		}

		@Override
		public void onDownloading(DownloadItem item) {
			super.onDownloading(item);
		}
		
		public void downloadGameOk(final GeneralItemBean game, final String channelFlag){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					DeviceUtils.installGame(GiftDetailActivity.this, game,channelFlag);
				}
			});
		}
		
		/**
		 * Requests game details by id. A successful reply with data sets the initial game info,
		 * shows the download button, hands the game to the fragment and syncs the download
		 * widgets, in that order. A failed reply or null data changes nothing.
		 */
		private void setGameinfo(String gameid) {
			Anqu_HttpClient.requestGameDetail(new Anqu_HttpListener() {

				@Override
				public void onResult(BeanParent bean) {
					if (bean.isSucess()) {
						GeneralItemBean.GameInfoBean gameInfoBean = (GeneralItemBean.GameInfoBean) bean;
						GeneralItemBean gameInfo = gameInfoBean.getData();
						if (gameInfo != null) {
							CommonUtil.setInitialGameInfo(gameInfo);
							showDownloadBtn(true, gameInfo);
							detailFragment.setGameInfo(gameInfo);
							adjustGameDownloadStatus(gameInfo);
						}
					}
				}
			}, gameid);
		}

		/**
		 * Requests gift details by id and, on success, hands the returned item to the fragment.
		 */
		private void setGiftInfo(String giftid) {
			Anqu_HttpClient.requestGiftInfo(giftid, new Anqu_HttpListener() {

				@Override
				public void onResult(BeanParent bean) {
					if (bean.isSucess()) {
						GeneralDataList.GiftBeanList giftInfoBean = (GeneralDataList.GiftBeanList) bean;
						GeneralItemBean giftDetailInfo = giftInfoBean.getData();
						detailFragment.setGiftBean(giftDetailInfo);
					}
				}
			});
		}
		
		private void adjustGameDownloadStatus(GeneralItemBean gameInfo) {
			AnquLog.Log_V(TAG , gameInfo.getTypename()+"进入同步下载状态");
			// With no selected channel, every channel label found in the compound string is
			// synced, so a compound holding both "Baidu V" and "MM V" updates both progress and
			// text pairs. With a selected channel, only that channel is synced.
			if(gameInfo.getChanSelected()==null){
				if (gameInfo.getChannelCompound().contains("360 V")) {
					AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "360 V", mDownloadProcess360, mDownloadTxt360, mPool,false);
				}
		
				if (gameInfo.getChannelCompound().contains("Baidu V")) {
					AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "Baidu V", mDownloadProcessbaidu, mDownloadTxtbaidu, mPool,false);
				}
		
				if (gameInfo.getChannelCompound().contains("Anqu V")) {
					AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "Anqu V", mDownloadProcessAnqu, mDownloadTxtAnqu, mPool,false);
				}
		
				if (gameInfo.getChannelCompound().contains("官方 V")) {
					AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "官方 V", mDownloadProcessFormal, mDownloadTxtFormal, mPool,false);
				}
				
				if (gameInfo.getChannelCompound().contains("MM V")) {
					AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "MM V", mDownloadProcessMM, mDownloadTxtMM, mPool,false);
				}
			}else{
				adjustdownloadedGame(gameInfo);
			}
			
			// Logs the resulting state together with the Baidu and Anqu button texts.
			AnquLog.Log_V(TAG , gameInfo.getTypename()+"的状态="+gameInfo.getState()+",baidu下载文字="+mDownloadTxtbaidu.getText()+",anqu下载文字="+mDownloadTxtAnqu.getText());
		}

		
		/**
		 * Matches the selected channel exactly against the five labels; a label that matches none
		 * updates nothing.
		 */
		private void adjustdownloadedGame(GeneralItemBean gameInfo) {
			if(gameInfo.getChanSelected().equals("360 V")){
				AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "360 V", mDownloadProcess360, mDownloadTxt360, mPool,false);
			}else if(gameInfo.getChanSelected().equals("Baidu V")){
				AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "Baidu V", mDownloadProcessbaidu, mDownloadTxtbaidu, mPool,false);
			}else if(gameInfo.getChanSelected().equals("Anqu V")){
				AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "Anqu V", mDownloadProcessAnqu, mDownloadTxtAnqu, mPool,false);
			}else if(gameInfo.getChanSelected().equals("官方 V")){
				AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "官方 V", mDownloadProcessFormal, mDownloadTxtFormal, mPool,false);
			}else if(gameInfo.getChanSelected().equals("MM V")){
				AdjustDownloadState.adjustDownloadState(GiftDetailActivity.this, gameInfo, "MM V", mDownloadProcessMM, mDownloadTxtMM, mPool,false);
			}
			
		}
		
		 @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		        boolean flag = false;
		        // Only the first Back press, not key repeats, finishes the screen, ends the
		        // sub-activity and consumes the event; every other key event goes to the base
		        // class.
		        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

		            finish();
		            IntentUtils.endSubActivity(GiftDetailActivity.this);
		            flag = true;
		        } else {
		            flag = super.onKeyDown(keyCode, event);
		        }
		        return flag;
		    }
}
