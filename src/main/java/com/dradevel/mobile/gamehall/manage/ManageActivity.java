/*
 * Hosts a swipeable page of management fragments under a tab bar with a sliding cursor, and an
 * edit-mode bar that a fragment drives through the Nt_OperaI callback. onCreate runs
 * InitImageView, then InitTextView, then init; InitImageView computes the cursor geometry that
 * MyOnPageChangeListener reads when it is constructed in initView. A fragment opens edit mode with
 * showBookselfOpera, reports counts with setSelect and setTaskNum, and locks paging with
 * setIsSelect. Delete and cancel clicks and the back key are routed back to whichever Nt_OperaI is
 * registered. The pager list holds a single DownloadRightNowFragment.
 */
package com.dradevel.mobile.gamehall.manage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.ui.dialog.ShowdeleteDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ManageActivity extends FragmentActivity implements View.OnClickListener{
	private Anqu_ViewPager viewPager;//左右滑动控件
	private List<Fragment> list;
	private ManergerfragmentAdapter adaput;

	private ImageView imageView;
	private View inner_top_nav_updata,inner_top_nav_task;
	private int offset=0;
	private int currIndex = 0; 
	private int bmpW;
	private View view;
	
	private String from_pushdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		// Read before init() because initView checks this value to choose the starting page.
		from_pushdate=IntentUtils.getManageAcitity(getIntent());
		findViewById(R.id.updata_all_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// InitImageView must run before init(): MyOnPageChangeListener's field initializers read
		// offset and bmpW when initView constructs it, so reversing the order would leave both
		// strides at 0.
		InitImageView();
		InitTextView();
		init();
		
		String id = IntentUtils.getJpushMsgId(getIntent());
		// The push message is reported as opened only when the intent carries a non-empty JPush
		// id.
		if(!TextUtils.isEmpty(id)) {
			JPushInterface.reportNotificationOpened(this, id);
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}
	/** 显示更多按钮  */
	public void showBookselfOpera(Nt_OperaI opera) {
		// The callback is kept so that cancel, delete and the back key can notify the fragment
		// that opened edit mode.
		mOperaI = opera;
		mOperaView.setVisibility(View.VISIBLE);
		mOperaNomalView.setVisibility(View.GONE);
		Animation rtolAnim = AnimationUtils.loadAnimation(this, R.anim.trans_out_rtol);
		Animation ltorAnim = AnimationUtils.loadAnimation(this, R.anim.trans_out_ltor);
		mNavLeftView.startAnimation(ltorAnim);
		mDelView.startAnimation(rtolAnim);
		
	}
	public void setSelect(int num){
		if(mNumView!=null){
			mNumView.setText("已选中 "+num+" 个");
			// The count is stored only when the view is bound; onClick compares it with
			// total_TaskNum to decide whether deletion needs confirmation.
			total_select_num=num;
		}
	}
	/** 隐藏更多按钮 */
	public void hideBookselfOpera(){
		mOperaNomalView.setVisibility(View.VISIBLE);
		mOperaView.setVisibility(View.GONE);	
		// Clearing the callback turns later cancel, delete and back-key notifications into no-ops
		// until showBookselfOpera registers a new one.
		mOperaI=null;
	}
	/** 初始化text按钮跟编辑页面按钮 */
	private TextView textView1,textView3;
	private void InitTextView() {
		mOperaNomalView = (ViewGroup) findViewById(R.id.anqu_main_nav_nomal);//书架的控制条
		mDelView = findViewById(R.id.nt_main_nav_select_del);//书架的删除按钮
		findViewById(R.id.nt_main_nav_select_cancel).setOnClickListener(this);
		mDelView.setOnClickListener(this);//书架的删除
		
		mOperaView = (ViewGroup) findViewById(R.id.nt_main_nav_select);
		mNavLeftView = findViewById(R.id.inner_nav_left);
		mNumView=(TextView) findViewById(R.id.nt_main_nav_select_num);
		textView1=(TextView) findViewById(R.id.text1);
		textView3=(TextView) findViewById(R.id.text3);		
		inner_top_nav_task=findViewById(R.id.inner_top_nav_task);
		inner_top_nav_task.setOnClickListener(new MyOnClickListener(0));
		inner_top_nav_updata=findViewById(R.id.inner_top_nav_updata);
		// Only the task tab is shown; it maps to page 0.
		inner_top_nav_updata.setVisibility(View.GONE);
		inner_top_nav_updata.setOnClickListener(new MyOnClickListener(1));							
		// Tab 0 starts highlighted to match currIndex = 0.
		textView1.setTextColor(getResources().getColor(R.color.color_4AB468));
		mNavUpdataNum=(TextView) findViewById(R.id.inner_nav_top_updata_num);
		mNavTaskNum=(TextView) findViewById(R.id.inner_nav_top_task_num);
	}
	
	TextView mNavUpdataNum,mNavTaskNum;
	/**
	 * 设置任务有多少个
	 * @param num
	 */
	public void setTaskNum(int num){
		if(mNavTaskNum!=null){
			mNavTaskNum.setText(num+"");
			// This total is the figure the delete click compares with the selected count.
			total_TaskNum=num;
		}
	}
	/**
	 * 设置是否有多少个更新
	 * @param num
	 */
	public void setUpdataNum(int num){
		if(mNavUpdataNum!=null){
			mNavUpdataNum.setText(num+"");
		}
	}
	
	private boolean isSelect=false;
	public void setIsSelect(boolean select){
		isSelect=select;
		// Swiping is disabled while selecting; MyOnClickListener checks isSelect as well, so
		// tapping a tab cannot change the page either.
		viewPager.setPagingEnabled(!select);
	}
	/**
	 * 初始化滑动的条动画
	 */
	private void InitImageView() {
		imageView=(ImageView) findViewById(R.id.nav_sub_itemcursor);
		Bitmap bitmap=(BitmapFactory.decodeResource(getResources(), R.drawable.hentiao));
		bmpW=bitmap.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: with screenW 1080 and bmpW 60, offset = 540 - 60 = 480, the bitmap is shifted
		// 480 px, and the cursor view is 60 + 480 + 480 = 1020 px wide.
		offset = screenW/2-bmpW;// 计算偏移量
		Matrix matrix=new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(bmpW+offset+offset, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		imageView.setBackgroundResource(R.color.color_4AB468);
		
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// When hosted inside a parent activity, the event is left unhandled so the parent can
			// deal with it.
			if(isChild()){
				return false;
			}
			// Edit mode is cancelled before finishing so the fragment can reset its selection.
			if (mOperaI != null) {
				mOperaI.onCancle();
			}
			finish();
			IntentUtils.endSubActivity(this);
			return true;
		}
		return false;
	}
	
	/**
	 * 资源库初始化
	 */
	private void init() {
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.img_more_info, null);
		viewPager = (Anqu_ViewPager) findViewById(R.id.guidePages);
		list = new ArrayList<Fragment>();
		DownloadRightNowFragment downloadingFragment = new DownloadRightNowFragment(this);
		list.add(downloadingFragment);
		adaput = new ManergerfragmentAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(adaput);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A launch from a push notification asks for page index 1.
		if(!TextUtils.isEmpty(from_pushdate)&&from_pushdate.equals("manageActivityPush")){
			viewPager.setCurrentItem(1);
		}
	}
    
	
	/** 页卡切换监听   */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Per-tab stride of the cursor; with the numbers above it is 960 + 60 = 1020 px.
		 */
		int one=offset*2+bmpW;// 页卡1 -> 页卡2 偏移量
		int two=one*2;//页卡0-> 页卡3
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int index) {
		
			if (index == 0 ) {
				textView1.setTextColor(getResources().getColor(R.color.color_4AB468));
				textView3.setTextColor(getResources().getColor(R.color.color_333333));
			}else{
				textView3.setTextColor(getResources().getColor(R.color.color_4AB468));
				textView1.setTextColor(getResources().getColor(R.color.color_333333));
			}
			// The animation is built from the old currIndex before it is updated, so it runs from
			// the previous tab, e.g. from 0 to 1020 px when moving from page 0 to page 1;
			// fill-after keeps the cursor at its end position.
			Animation animation = new TranslateAnimation(one*currIndex, one*index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);				
			// The update-all button is hidden on any page other than index 1.
			if(index!=1){
				findViewById(R.id.updata_all_btn).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Checked on every resume, so returning with the same intent selects page 1 again.
		if(IntentUtils.isToUpdataPage(getIntent())){
			viewPager.setCurrentItem(1);
		}
		super.onResume();
		MobclickAgent.onPageStart("ManageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ManageActivity");
		MobclickAgent.onPause(this);
	}
	
	/** 点击事件 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int tabIndex) {
			index = tabIndex;
		}
		
		@Override
		public void onClick(View v) {
			// Tab taps are ignored while edit mode has locked the pager.
			if(!isSelect){
				// 点击按钮的时候切换界面
				viewPager.setCurrentItem(index);				
			}		
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/** 编辑界面按钮 */
	public interface Nt_OperaI {
		public void onDelete();
		public void onCancle();
	}
	private ViewGroup mOperaNomalView;
	private TextView mNumView;
	private ViewGroup mOperaView;
	private Nt_OperaI mOperaI;
	private View mDelView,mNavLeftView;
	@Override
	public void onClick(View v) {	// 编辑模式下的各选项
		if (v.getId() == R.id.nt_main_nav_select_cancel) {
			if (mOperaI != null) {mOperaI.onCancle();}
		} else if (v.getId() == R.id.nt_main_nav_select_del) {
			// When every task is selected (or both counts are still 0), a type-2 confirmation
			// dialog appears and deletion runs only from its delectclik callback; with a partial
			// selection deletion runs at once.
			if(total_select_num==total_TaskNum){
				ShowdeleteDialog.showdeletDialog(ManageActivity.this, 2, new ShowdeleteDialog.Delectonclik() {
					
					@Override
					public void delectclik() {
						if (mOperaI != null) {
							mOperaI.onDelete();
						}
						
					}
					@Override
					public void delectclik_right() {
					}
				});				
			}else{
				if (mOperaI != null) {
					mOperaI.onDelete();
				}				
			}
		}else if(v.getId()==R.id.back){
			// Unlike the back key, this path does not notify mOperaI before finishing.
			finish();
			IntentUtils.endSubActivity(this);
		}
	}
	
	private int total_select_num,total_TaskNum;
}
