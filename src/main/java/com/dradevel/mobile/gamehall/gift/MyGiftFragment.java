/*
 * Shows the user's gift list from a JSON cache kept in shared preferences, switching between a
 * list, an empty view, a loading view and a failure view. onCreateView binds the views and sets a
 * starting state from network availability. Each onResume and each tap on the failure view reread
 * the cache through initLocalData, which parses it and hands it to setData. setData attaches a
 * GiftListAdapter, sends a handler message to switch the visible view, and writes the list back to
 * the cache. fresh, the FreshView callback passed to that adapter, re-saves giftBeans and shows
 * the empty view once the list is empty.
 */
package com.dradevel.mobile.gamehall.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GiftBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyGiftFragment extends Fragment implements CommonInterface.FreshView, View.OnClickListener {
	private ListView xListView;
	private GiftListAdapter giftAdpater;
	/**
	 * The adapter is given this same list reference, so fresh saves the list in whatever state it
	 * is in when called.
	 */
	public ArrayList<GiftBean> giftBeans;
	private View noDataView;
	private View loadingView, loadFailView;
	private View getBtn;
	private Context ctx;
	private CommonInterface.FreshView callBack;
	boolean isFirstShow = true;
	private SharedPreferencesUtil sharedUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_gift_list, container, false);
		ctx = getActivity();
		callBack = this;
		sharedUtil = new SharedPreferencesUtil(getActivity());
		initView(view);
		return view;
	}

	@SuppressWarnings("unchecked")
	public void initLocalData() {

		// The key "giftData" is the one setData and fresh write, so the list round-trips through
		// JSON on every resume.
		String json = sharedUtil.readStr("giftData", "");
		if (json != null) {
			giftBeans = (ArrayList<GiftBean>) FastJsonHelper.getListObject(json, GiftBean.class);
		} else {

			giftBeans = new ArrayList<GiftBean>();

		}

		setData();

	}

	public void initView(View view) {
		xListView = (ListView) view.findViewById(R.id.listView);
		noDataView = view.findViewById(R.id.noDataView);
		getBtn = view.findViewById(R.id.getBtn);
		loadingView = view.findViewById(R.id.nt_listloading_content);
		loadFailView = view.findViewById(R.id.nt_listloading_fail);
		loadFailView.setOnClickListener(this);
		getBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, GiftActivity.class);
				intent.putExtra("back", 1);
				AndroidUtils.startActivity((Activity) ctx, intent);

			}
		});
		// This is only the starting state: offline shows the empty view and online shows the
		// loading view; onResume runs afterwards, and setData replaces this state through the
		// handler.
		if (!AndroidUtils.isOnline(ctx)) {
			noDataView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			xListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
		}
	}

	public void setData() {
		// A null or empty list takes the empty path and leaves the cache as it was, so setData
		// never writes an empty list.
		if (giftBeans != null && giftBeans.size() > 0) {
			giftAdpater = new GiftListAdapter(ctx, giftBeans, callBack);
			xListView.setAdapter(giftAdpater);
			// The visibility change goes through the handler, so it applies when the looper
			// processes the message, after this method returns.
			handler.sendEmptyMessage(2);
			// Writing back what was just parsed keeps the cache in FastJsonHelper's own serialised
			// form.
			String json = FastJsonHelper.createJsonString(giftBeans);
			sharedUtil.saveStr("giftData", json);
		} else {

			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的礼包");
		isFirstShow = sharedUtil.readBool("isFirstMyGift");
		initLocalData();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的礼包");
	}

	// 1: show the empty view, 2: show the list
	Handler handler = new Handler() {
		// Each case sets all four views, so the result does not depend on the state before it; a
		// what value other than 1 or 2 is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				noDataView.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				loadFailView.setVisibility(View.GONE);
				break;

			case 2:
				noDataView.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				loadFailView.setVisibility(View.GONE);
				break;
			}
		};
	};

	/**
	 * Changes only the empty view and the list, leaving the loading and failure views as they
	 * were.
	 */
	public void showNodata() {
		noDataView.setVisibility(View.VISIBLE);
		xListView.setVisibility(View.GONE);
	}

	@Override
	public void fresh() {
		// A null list skips the view change but is still passed to createJsonString and saved.
		if (giftBeans != null && giftBeans.size() <= 0) {

			noDataView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);

		}
		String json = FastJsonHelper.createJsonString(giftBeans);
		sharedUtil.saveStr("giftData", json);
	}

	@Override
	public void onClick(View v) {
		// A retry rereads only the local cache; this method starts no network request.
		if (v.getId() == R.id.nt_listloading_fail) {
			isFirstShow = sharedUtil.readBool("isFirstMyGift");
			initLocalData();
		}
	}

}
