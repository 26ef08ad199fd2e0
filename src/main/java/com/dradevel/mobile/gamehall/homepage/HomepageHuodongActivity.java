/*
 * Lists the events passed in through the intent and opens NewsDetailActivity for a tapped one.
 * onCreate looks up the views, sets the title, hands the serialized list from the extra
 * huodongsBean to a ZhuanquCommContainer, then sets the back listener. Both the back button and
 * the back key finish the screen with a horizontal slide animation.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Base2Activity;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.OnAnquItemClickListener;
import com.dradevel.mobile.gamehall.news.NewsDetailActivity;
import com.dradevel.mobile.gamehall.utils.ProgressDialogUtil;
import com.dradevel.mobile.gamehall.wrap.ZhuanquCommContainer;

import java.util.ArrayList;

/**
 * 活动列表页
 */
public class HomepageHuodongActivity extends Base2Activity implements View.OnClickListener{
	private static final String TAG = HomepageHuodongActivity.class.getSimpleName();
	private ImageView btn_back;
	private TextView tv_title;
	private ZhuanquCommContainer mHuodongComm;
	/**
	 * The same list that is given to the container, so a clicked position indexes straight into
	 * it.
	 */
	private ArrayList<GeneralItemBean> mhuodongList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_huodongentry);
		findViewById();
		initUI();
		initData();
		setListener();

	}
	/**
	 * 读取传入的活动列表
	 */
	protected void initData() {
		mhuodongList=(ArrayList<GeneralItemBean>) getIntent().getSerializableExtra("huodongsBean");
       // getSerializableExtra yields null when the extra is absent, and the value is passed on as
       // read.
       mHuodongComm.loadedData(mhuodongList);
		mHuodongComm.setOnAnquItemClickListener(new OnAnquItemClickListener() {
			public void onItemClick(int position) {
				Intent intent = new Intent(HomepageHuodongActivity.this, NewsDetailActivity.class);
				// Sends the bean at the clicked position whole as the newsBean extra, so the
				// container's item order must match this list.
				intent.putExtra("newsBean", mhuodongList.get(position));
				startActivity(intent);
			}
		});

	}

	protected void findViewById() {
         tv_title=(TextView) findViewById(R.id.common_top_title);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		mHuodongComm = (ZhuanquCommContainer) findViewById(R.id.homepage_huodongcomm);
		// Set here, before initData loads the list into the container.
		mHuodongComm.setItemLayout(R.layout.summary_zhuantilist_item);
	}

	protected void initUI() {
		tv_title.setText("活动");
	}

	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		int keyid = v.getId();
		if (keyid == R.id.btn_back) {
			finish();
			// Called after finish so the closing transition uses these slide animations.
			overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		}
		// Returning true marks every key event as handled, not only back, so other keys get no
		// default handling.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog held by ProgressDialogUtil as this screen goes away.
		ProgressDialogUtil.dismiss();
	}

}
