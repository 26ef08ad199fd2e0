/*
 * Lists recommended games of one type, with paging supplied by LoadMoreGameCompleteFm. loadingGame
 * requests a page of recommendations for the stored game type, and parseGameBean takes the game
 * list out of the response. onResume and onPause mark the page start and end for Umeng analytics.
 */
package com.dradevel.mobile.gamehall.detail;

import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.fm.LoadMoreGameCompleteFm;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DetailTuijianFragment extends LoadMoreGameCompleteFm {

	private String mGametype;
	
	public DetailTuijianFragment() {
		super();
	}

	
	/**
	 * Call this before the first page loads, since loadingGame sends whatever type is stored, null
	 * included.
	 */
	public void setGameType(String gametype) {
		mGametype = gametype;
	}
	
	@Override
	public void loadingGame(int page, Anqu_HttpListener listener) {
		Anqu_HttpClient.requestRecommend(listener,page,mGametype);
	}



	@Override
	public List<GeneralItemBean> parseGameBean(BeanParent bean) {
		// The response is cast to GamesData, so any other bean type throws ClassCastException.
		GeneralDataList.GamesData data = (GeneralDataList.GamesData) bean;
		return data.getResult(); 
	}
	
	@Override
	public void onPause() {
			MobclickAgent.onPageEnd("详情页面推荐");
		super.onPause();
	}

    @Override
    public void onResume() {
			MobclickAgent.onPageStart("详情页面推荐");
		super.onResume();
	}
}
