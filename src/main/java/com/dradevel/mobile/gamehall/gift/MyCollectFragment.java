/*
 * Shows the user's collected games in the LoadMoreCompleteFm list, with deletion turned on. Each
 * load reads the whole collection from Nt_MyCollect on a new background thread. It then hands the
 * listener either a GamesData holding every game as a single page, or, for an empty collection, an
 * ErrorBean with zero totals. Deleting a game removes it through Nt_MyCollect, and the list is
 * reset each time the page becomes visible again after the first time.
 */
package com.dradevel.mobile.gamehall.gift;

import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.ErrorBean;
import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.bean.GameList;
import com.dradevel.mobile.gamehall.comment.Nt_Agent;
import com.dradevel.mobile.gamehall.network.Nt_HttpListener;
import com.dradevel.mobile.gamehall.network.Nt_MyCollect;
import com.dradevel.mobile.gamehall.ui.LoadMoreCompleteFm;
import com.dradevel.mobile.gamehall.ui.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/****
 * 我的收藏
 * 
 */
public class MyCollectFragment extends LoadMoreCompleteFm {
	boolean isFirstShow=true;

	public MyCollectFragment() {
	}

	@Override
	public void loadingGame(int page, Nt_HttpListener listener) {
		 loadData(listener);
	}

	@Override
	public void onCreateGameListView(LoadMoreListView gameListView) {
		setShowDelGame(true);
		setNoDataTxt("快去收藏第一个游戏吧");
	}

	public void loadData(final Nt_HttpListener listener){
		// listener.onResult is called on this worker thread, not on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			GameList.GamesData mGamesData = new GameList.GamesData();
			mGamesData.setResult(Nt_MyCollect.getGames());
			mGamesData.setStatus(0);
			// An empty collection is reported as an ErrorBean with 0 items and 0 pages rather than
			// as an empty GamesData.
			if(mGamesData.getResult().size()==0){
				ErrorBean errorBean =new ErrorBean();
				errorBean.setDatatotal(0);
				errorBean.setTotalPage(0);
				setNoDataTxt("快去收藏第一个游戏吧");
				listener.onResult(errorBean);
			}else{
				// For three collected games, this reports datatotal 3 and totalPage 1.
				mGamesData.setDatatotal(mGamesData.getResult().size());
				mGamesData.setTotalPage(1);
				listener.onResult(mGamesData);
			}
			}
		}).start();

	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		// Expects the GamesData sent by loadData; the empty case sends an ErrorBean instead.
		GameList.GamesData data = (GameList.GamesData) bean;
		return data.getResult();
	}
	
	@Override
	public void onDel(GameBeans.Game game) {
		Nt_MyCollect.delCollectGame(game);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// 首次显示时不刷新，之后每次可见时重新加载
		if (isVisibleToUser) {
			if(isFirstShow){
				isFirstShow=false;
			}else{
				resetData();
			}
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(Nt_Agent.PAGE_MY_COLLECT);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(Nt_Agent.PAGE_MY_COLLECT);
		super.onPause();
	}
	
	
}
