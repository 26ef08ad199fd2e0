/*
 * Lists the user's games from MyGamesContract in a ListView, or shows a no-data text instead.
 * initData queries the games, converts them with CommonUtil.convertMyGames and installs a new
 * adapter when there is at least one. It then posts message 2 (show the list) or message 1 (show
 * the text), so the visibility switch happens on a later pass of the handler's message loop.
 * MyActivity also calls initData when the games page is chosen, and each call rebuilds the
 * adapter.
 */
package com.dradevel.mobile.gamehall.gift;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.comment.Nt_Agent;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.MyGamesContract;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGameFragment extends Fragment {
	private ListView xListView;
	private Context ctx;
	private ArrayList<MyGameBean> gameBeans;
	private MyGameListAdapter gameListAdapter;
	private TextView noDataView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_mygame_list, container,
				false);
		// ctx must be set before initView and initData, which both use it.
		ctx=getActivity();
		initView(view);
		initData();
		return view;
	}


	public void initView(View view) {
		xListView = (ListView) view.findViewById(R.id.listView);
		noDataView = (TextView) view.findViewById(R.id.noDataView);
		noDataView.setText(getString(R.string.noData));
		// The starting visibility follows the network state. The messages sent by initData then
		// set the final state from the game count.
		if(!AndroidUtils.isOnline(ctx)){
			noDataView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);	
		}else{
			noDataView.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);	
		}

	}

	public void initData() {
		List<GameBeans.Game> myGames = MyGamesContract.query();
		gameBeans = CommonUtil.convertMyGames(myGames);
		// A null or empty result counts as no games. Two games get a new adapter and message 2;
		// zero games send message 1 and leave any earlier adapter in place.
		if (gameBeans != null && gameBeans.size() > 0) {
			gameListAdapter = new MyGameListAdapter(ctx, gameBeans);
			xListView.setAdapter(gameListAdapter);
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Bound to the looper of the thread that creates the fragment. Only messages 1 and 2 switch
	 * between text and list; any other message is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				noDataView.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
				break;
			case 2:
				noDataView.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Nt_Agent.PAGE_MY_GAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Nt_Agent.PAGE_MY_GAME);
	}
	
}
