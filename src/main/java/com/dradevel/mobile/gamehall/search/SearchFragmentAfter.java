/*
 * Results page of the search screen. It reuses the paged game-list fragment, supplying a search
 * request per page for the current words and reading the game list out of each response.
 */
package com.dradevel.mobile.gamehall.search;

import android.text.TextUtils;

import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.fm.LoadMoreGameCompleteFm;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;

import java.util.List;

public class SearchFragmentAfter extends LoadMoreGameCompleteFm {

	String words = "";

	public String getWords() {
		return words;
	}

	/**
	 * New words clear the not-searching state and reset the loaded data, so paging begins again
	 * for them.
	 */
	public void setWords(String words) {
		this.words = words;
		setNotSearch(false);
		resetData();
	}

	@Override
	public void loadingGame(int page, Anqu_HttpListener listener) {
		// With empty words no request is made and the listener is never called.
		if (!TextUtils.isEmpty(words)) {
			Anqu_HttpClient.searchResults(listener, page, words);
		}
	}

	@Override
	public List<GeneralItemBean> parseGameBean(BeanParent model) {
		GeneralDataList.GamesData gamesData = (GeneralDataList.GamesData) model;
		return gamesData.getResult();
	}

}
