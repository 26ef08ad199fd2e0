/*
 * Builds the game detail screen as two tabs, a detail page and a recommendation list, from the
 * game passed in the launching intent. initFraments reads the game and sets the toolbar and
 * download state through SubActivityFragment. It links the detail fragment to the download bar and
 * text of the game's default channel and greys out channel buttons the game lacks. It also reports
 * a push-notification open when the intent carries a message id. setDownloadBtn updates the
 * download button through the activity's handler.
 */
package com.dradevel.mobile.gamehall.detail;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.fm.SubActivityFragment;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import java.util.ArrayList;

public class DetailInfoActivity extends SubActivityFragment  {

	@Override
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
		notUseSate();
		GeneralItemBean mGame = IntentUtils.getDetailGameInfo(getIntent());
		// A game whose compound channel string is empty or null goes through
		// CommonUtil.setInitialGameInfo before any download control reads it. A null game skips
		// this step and reaches the detail fragment as null.
		if(mGame != null && TextUtils.isEmpty(mGame.getChannelCompound())) {
			CommonUtil.setInitialGameInfo(mGame);
		}
		showDownloadBtn(true,mGame);
		showSearch(false);
		showShare(true);
		setNewsBeantobe(mGame);
		
		DetailFragment detailFragment = new DetailFragment();
		String apkId = IntentUtils.getApkId(getIntent());
		// Tags and fragments are paired by index, so "详情" goes in with detailFragment and "推荐"
		// with tuijianFragment, in the same order.
		tagLists.add("详情");
		listFragments.add(detailFragment);
		detailFragment.setGameInfo(mGame);
		detailFragment.setGameId(apkId);
		// The default channel is matched by exact string. A value that matches none of the five
		// names leaves the detail fragment without a linked bar and text.
		if(mGame != null && mGame.getDefaultChannel() != null) {
			if(mGame.getDefaultChannel().equals("360 V")) {
				detailFragment.setRelatedDownbar(mDownloadProcess360);
				detailFragment.setRelatedDowntxt(mDownloadTxt360);
			} else if(mGame.getDefaultChannel().equals("Baidu V")) {
				detailFragment.setRelatedDownbar(mDownloadProcessbaidu);
				detailFragment.setRelatedDowntxt(mDownloadTxtbaidu);
			}else if(mGame.getDefaultChannel().equals("Anqu V")) {
				detailFragment.setRelatedDownbar(mDownloadProcessAnqu);
				detailFragment.setRelatedDowntxt(mDownloadTxtAnqu);
			} else if(mGame.getDefaultChannel().equals("官方 V")) {
				detailFragment.setRelatedDownbar(mDownloadProcessFormal);
				detailFragment.setRelatedDowntxt(mDownloadTxtFormal);
			}else if(mGame.getDefaultChannel().equals("MM V")) {
				detailFragment.setRelatedDownbar(mDownloadProcessMM);
				detailFragment.setRelatedDowntxt(mDownloadTxtMM);
			}
		}
		if(mGame != null && mGame.getChannelCompound() != null) {
			// contains is a substring test: a compound string holding "360 V" and "Baidu V" keeps
			// those two controls active and greys out Anqu and 官方. A null compound string skips
			// all greying.
			if(!mGame.getChannelCompound().contains("360 V")) {
				mDownloadProcess360.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));
				mDownloadTxt360.setTextColor(android.graphics.Color.GRAY);
				mDownloadTxt360.setClickable(false);
				mDownloadProcess360.setClickable(false);
			}
			if(!mGame.getChannelCompound().contains("Baidu V")) {
				mDownloadProcessbaidu.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));
				mDownloadTxtbaidu.setTextColor(android.graphics.Color.GRAY);
				mDownloadTxtbaidu.setClickable(false);
				mDownloadProcessbaidu.setClickable(false);
			}
			if(!mGame.getChannelCompound().contains("Anqu V")) {
				mDownloadProcessAnqu.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));
				mDownloadTxtAnqu.setTextColor(android.graphics.Color.GRAY);
				mDownloadTxtAnqu.setClickable(false);
				mDownloadProcessAnqu.setClickable(false);
			}
			if(!mGame.getChannelCompound().contains("官方 V")) {
				mDownloadProcessFormal.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));
				mDownloadTxtFormal.setTextColor(android.graphics.Color.GRAY);
				mDownloadTxtFormal.setClickable(false);
				mDownloadProcessFormal.setClickable(false);
			}
		}
		DetailTuijianFragment tuijianFragment = new DetailTuijianFragment();
		tagLists.add("推荐");
		if(mGame != null) {
			// Without a game, the recommendation type falls back to the type carried in the
			// intent.
			tuijianFragment.setGameType(mGame.getGame_type());
		} else {
			tuijianFragment.setGameType(IntentUtils.getGameType(getIntent()));
		}
		listFragments.add(tuijianFragment);
		String id = IntentUtils.getJpushMsgId(getIntent());
		// Only intents that carry a push message id report the open to JPush.
		if(!TextUtils.isEmpty(id)) {
			JPushInterface.reportNotificationOpened(this, id);
		}
		bindTitle("游戏详情");
	}

	public void setDownloadBtn(final GeneralItemBean game) {
		// The update is posted to mHandler, so setDownloadingGame runs later on that handler's
		// thread rather than inside the caller.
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
}
