/*
 * Lists the games returned by MyGamesContract.query, or shows an empty-state text when there are
 * none. onCreateView inflates the layout and runs initView, then initData. initData converts the
 * records, installs a MyGameListAdapter and posts message 1 or 2, and the handler then picks which
 * of the list and the empty view is visible. initView must run first because initData and the
 * handler use the views it looks up.
 */
package com.dradevel.mobile.gamehall.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.MyGamesContract;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGameFragment extends Fragment {
	private Context ctx;
	private ArrayList<MyGameBean> gameBeans;
	private MyGameListAdapter gameListAdapter;
	private ListView xListView;
	private TextView noDataView;
	private static final String TAG = MyGameFragment.class
			.getSimpleName();
	private ImageView btn_back_gameback;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.activity_mygame_list, container,false);
		ctx = getActivity();
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		xListView = (ListView) view.findViewById(R.id.listView);
		noDataView = (TextView) view.findViewById(R.id.noDataView);
		noDataView.setText(getString(R.string.noData));
		// This choice is provisional: initData always posts message 1 or 2 afterwards, and the
		// handler sets both views again.
		if (!AndroidUtils.isOnline(ctx)) {
			noDataView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}else{
			noDataView.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
		}
		btn_back_gameback=(ImageView)view.findViewById(R.id.btn_back_gameback);
		btn_back_gameback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// overridePendingTransition has to come right after finish for the slide animation
				// to apply to this exit.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
				
			}
		});
	}

	public void initData() {
		List<GeneralItemBean> myGames = MyGamesContract.query();
		gameBeans = CommonUtil.convertMyGames(myGames);
		// A null or empty list from convertMyGames sends message 1, so no adapter is set.
		if (gameBeans != null && gameBeans.size() > 0) {
			gameListAdapter = new MyGameListAdapter(ctx, gameBeans);
			xListView.setAdapter(gameListAdapter);
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	// 1: show the empty view, 2: show the list
	Handler handler = new Handler() {

		// The switch runs when the handler's looper processes the message, after initData has
		// returned.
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
			default:
				break;
			}
		};
	};

        @Override
        public void onResume() {
            super.onResume();
            // Paired with onPageEnd in onPause under the same page name, so the analytics session
            // spans the time the fragment is resumed.
            MobclickAgent.onPageStart("我的游戏");
        }
        
        public void onPause() {
            super.onPause();
            MobclickAgent.onPageEnd("我的游戏"); 
        };
}
