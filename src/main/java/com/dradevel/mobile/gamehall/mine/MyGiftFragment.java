/*
 * Shows the user's gift packs from a JSON list cached in SharedPreferences under "giftData", with
 * empty, loading and load-failed states. initView wires the views and shows the loading view when
 * online. onResume then reads the cache in initLocalData, and setData installs a GiftListAdapter
 * with this fragment as its FreshView callback and posts a message so the handler picks the
 * visible view. When the adapter calls fresh, the current list is written back under the same key.
 * Tapping the load-failed view repeats the onResume load, and the get button opens GiftActivity.
 */
package com.dradevel.mobile.gamehall.mine;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.gift.CommonInterface;
import com.dradevel.mobile.gamehall.gift.GiftActivity;
import com.dradevel.mobile.gamehall.gift.GiftListAdapter;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyGiftFragment extends Fragment implements CommonInterface.FreshView,View.OnClickListener{

	private Context ctx;
	private ArrayList<GeneralItemBean> giftBeans;
	private GiftListAdapter giftAdpater;
	private ListView xListView;
	private View noDataView;
	private View loadFailView;
	private View loadingView;
	private View getBtn;
	private TextView tv_title;
	private ImageView btn_back;
	private boolean isFirstShow=true;
	private CommonInterface.FreshView callBack;
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.activity_gift_list, container,false);
		ctx = getActivity();
		// Handed to GiftListAdapter in setData so the adapter can call fresh on this fragment.
		callBack = this;
		initView(view);
		
		
		return view;
	}
	public void initLocalData(){
		String json=SharedPreferencesUtil.getSharedPreferences().readStr("giftData", "");
		if(json!=null){
			// Each call replaces giftBeans, and setData builds a new adapter on it, so every
			// resume rebuilds the list from the cache.
			giftBeans=(ArrayList<GeneralItemBean>) FastJsonHelper.getListObject(json, GeneralItemBean.class);
		}else{
			giftBeans=new ArrayList<GeneralItemBean>();
		}
		setData();
		
	}
	public void initView(View view) {
		xListView = (ListView) view.findViewById(R.id.listView);
		tv_title = (TextView) view.findViewById(R.id.common_top_title);
		btn_back=(ImageView) view.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title.setText("我的礼包");
		noDataView=view.findViewById(R.id.noDataView);
		getBtn=view.findViewById(R.id.getBtn);
		loadingView=view.findViewById(R.id.nt_listloading_content);
		loadFailView=view.findViewById(R.id.nt_listloading_fail);
		loadFailView.setOnClickListener(this);
		getBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ctx,GiftActivity.class);
				intent.putExtra("back", 1);
				// ctx was set from getActivity, so this cast holds.
				AndroidUtils.startActivity((Activity) ctx, intent);
			}
		});
		// Offline shows the empty view at once. Online shows loading until the message posted by
		// setData during onResume replaces it.
		if (!AndroidUtils.isOnline(ctx)) {
			noDataView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
		}else{
			noDataView.setVisibility(View.GONE);
			xListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
		}
	}

	public void setData() {
		if (giftBeans != null && giftBeans.size() > 0) {
			giftAdpater = new GiftListAdapter(ctx, giftBeans,callBack);
			xListView.setAdapter(giftAdpater);
			handler.sendEmptyMessage(2);
			// Only a non-empty list is saved back under the key initLocalData reads; the empty
			// branch writes nothing.
			String json=FastJsonHelper.createJsonString(giftBeans);
			SharedPreferencesUtil.getSharedPreferences().saveStr("giftData", json);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的礼包"); 
        isFirstShow=SharedPreferencesUtil.getSharedPreferences().readBool("isFirstMyGift");
        initLocalData();
    }
    
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的礼包");  
    };

	// 1: show the empty view, 2: show the list
	Handler handler = new Handler() {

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
			default:
				break;
			}
		};
	};
	/**
	 * Unlike message 1, this leaves loadingView and loadFailView as they are.
	 */
	public void showNodata() {
		noDataView.setVisibility(View.VISIBLE);
		xListView.setVisibility(View.GONE);
		
	}
	@Override
	public void fresh() {
		// Only a non-null, empty list switches to the empty view; a non-empty list leaves
		// visibility unchanged.
		if(giftBeans!=null&&giftBeans.size()<=0){
			noDataView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
		}
		
		// This save runs whether or not the list emptied, so the cache holds giftBeans as it is
		// after each adapter callback.
		String json=FastJsonHelper.createJsonString(giftBeans);
		SharedPreferencesUtil.getSharedPreferences().saveStr("giftData", json);
	}
	
	@Override
	public void onClick(View v) {
		// Retry re-reads only the local cache, the same steps onResume takes.
		if(v.getId()==R.id.nt_listloading_fail){
	        isFirstShow=SharedPreferencesUtil.getSharedPreferences().readBool("isFirstMyGift");
	        initLocalData();
		}else if(v.getId()==R.id.btn_back){
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in, R.anim.translate_horizontal_start_out);
		}
		
	}
	

}
