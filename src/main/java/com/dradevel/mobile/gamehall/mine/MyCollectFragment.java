/*
 * Lists the user's collected games from Anqu_MyCollect's in-memory list instead of a network
 * request, with row deletion enabled. loadingGame answers the listener at once with either a
 * one-page GamesData holding the whole list or an ErrorBean when the list is null or empty, and
 * parseGameBean unpacks the GamesData result. Deleting a row removes the game from the collection,
 * and after the first time the tab becomes visible, every later showing resets the data so changes
 * made elsewhere appear.
 */
package com.dradevel.mobile.gamehall.mine;

import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.ErrorBean;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.fm.LoadMoreGameCompleteFm;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.network.Anqu_MyCollect;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCollectFragment extends LoadMoreGameCompleteFm {

	/**
	 * Lets the first visible callback pass without a reset, since the list loads when the fragment
	 * first starts.
	 */
	private boolean isFirstShow = true;

	@Override
	public void loadingGame(int page, Anqu_HttpListener listener) {
		GeneralDataList.GamesData mGamesData = new GeneralDataList.GamesData();
		// Null or empty both end as an ErrorBean with status -1 and zero totals, which together
		// with setNoDataTxt shows the empty-list prompt.
		if(Anqu_MyCollect.getGames() == null||Anqu_MyCollect.getGames().size() == 0){
			ErrorBean errorBean = new ErrorBean();
			errorBean.setStatus(-1);
			errorBean.setMessage("无数据");
			errorBean.setDatatotal(0);
			errorBean.setTotalPage(0);
			setNoDataTxt("快去收藏第一个游戏吧");
			listener.onResult(errorBean);
		}else{
			mGamesData.setResult(Anqu_MyCollect.getGames());
			mGamesData.setStatus(0);
			if(mGamesData.getResult().size() == 0){
				ErrorBean errorBean = new ErrorBean();
				errorBean.setDatatotal(0);
				errorBean.setTotalPage(0);
				setNoDataTxt("快去收藏第一个游戏吧");
				listener.onResult(errorBean);
			}else{
				// For example 5 collected games give datatotal 5 and totalPage 1.
				mGamesData.setDatatotal(mGamesData.getResult().size());
				mGamesData.setTotalPage(1);
				listener.onResult(mGamesData);
			}
		}
	}

	@Override
	public void onCreateGameListView(LoadMoreListView gameListView) {
		setShowDelGame(true);
		setNoDataTxt("快去收藏第一个游戏吧");
	}

	@Override
	public List<GeneralItemBean> parseGameBean(BeanParent bean) {
		GeneralDataList.GamesData data = (GeneralDataList.GamesData) bean;
		return data.getResult();
	}

	@Override
	public void onDel(BeanParent game) {
		Anqu_MyCollect.delCollectGame((GeneralItemBean) game);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only becoming visible matters; hiding the tab changes nothing.
		if (isVisibleToUser) {
			if(isFirstShow){
				isFirstShow  = false;
			}else{
				resetData();
			}
		}
	}
	
	@Override
	public void onResume() {
	    MobclickAgent.onPageStart("我的收藏");
	    super.onResume();
	}
	
	@Override
	public void onPause() {
	    MobclickAgent.onPageEnd("我的收藏");
	    super.onPause();
	}

}
