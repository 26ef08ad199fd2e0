package com.dradevel.mobile.gamehall.gift;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dradevel.mobile.gamehall.adapter.AnquFragmentPagerAdapter;
import com.dradevel.mobile.gamehall.commont.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the personal section as four ViewPager pages (games, gifts, collections, settings), with
 * one radio button per page and a sliding cursor under the buttons. Selection flows both ways:
 * checking a button moves the pager in onCheckedChanged, and a page change checks the matching
 * button in MyOnPageChangeListener. Button order in mListButtons must therefore match fragment
 * order in listFragments. initView has to run before initCursor, which reads the fragment count
 * and the buttons.
 */
public class MyActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener {

	private ViewPager viewPager;
	private AnquFragmentPagerAdapter fragmentAdapter;
	private RadioButton gameBtn, giftBtn, collectBtn, settingBtn;
	private MyGameFragment myGameFragment;
	private MyGiftFragment myGiftFragment;
	private MyCollectFragment myCollectFragment;
	private SettingFragment settingFragment;
	private List<Fragment> listFragments;
	/**
	 * Pixel gap between a tab slot's left edge and the cursor line, set in initCursor.
	 */
	private int offset = 0;
	private ImageView cursor;
	private int lineWidth;


	/**
	 * Buttons in page order; index i here must match page i in listFragments.
	 */
	ArrayList<RadioButton> mListButtons= new ArrayList<RadioButton>();
	private int defaultItem=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myact);
	
		initView();
		initCursor();
	}

	@Override
	protected void onResume() {
	
		super.onResume();
	}
	
	public void initView(){
		listFragments = new ArrayList<Fragment>();
		myGameFragment = new MyGameFragment();
		listFragments.add(myGameFragment);
		myGiftFragment = new MyGiftFragment();
		listFragments.add(myGiftFragment);

		myCollectFragment = new MyCollectFragment();
		listFragments.add(myCollectFragment);

		settingFragment = new SettingFragment();
		listFragments.add(settingFragment);

		fragmentAdapter = new AnquFragmentPagerAdapter(
				getSupportFragmentManager(), listFragments);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.setCurrentItem(defaultItem);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		gameBtn = (RadioButton) findViewById(R.id.gameBtn);
		mListButtons.add(gameBtn);
		giftBtn = (RadioButton) findViewById(R.id.giftBtn);
		mListButtons.add(giftBtn);
		collectBtn = (RadioButton) findViewById(R.id.collectBtn);
		mListButtons.add(collectBtn);
		settingBtn = (RadioButton) findViewById(R.id.settingBtn);
		mListButtons.add(settingBtn);
		gameBtn.setOnCheckedChangeListener(this);
		giftBtn.setOnCheckedChangeListener(this);
		collectBtn.setOnCheckedChangeListener(this);
		settingBtn.setOnCheckedChangeListener(this);

	}

	public void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// Decodes the whole bitmap only to learn its width in pixels.
		lineWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.hentiao).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the line inside one tab slot. With a 1080-pixel screen, four pages and a
		// 100-pixel line: 1080 / 4 = 270, and (270 - 100) / 2 = 85.
		offset = (screenW / listFragments.size() - lineWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		// The cursor view is one slot wide, the line plus an offset on each side; in the example,
		// 100 + 85 + 85 = 270 pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineWidth + offset + offset,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cursor.setLayoutParams(params);

		cursor.setBackgroundResource(R.color.color_4AB468);
		// Checking the default button selects page defaultItem through onCheckedChanged. The game
		// fragment has no view yet then, and loads its list itself when the view is created.
		mListButtons.get(defaultItem).setChecked(true);
	}	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored; only the newly checked button moves the pager.
		if (isChecked) {
			if (buttonView.getId() == R.id.gameBtn) {
				viewPager.setCurrentItem(0);
				// Reloads the installed-games list each time its tab is chosen once its view exists.
				if (myGameFragment.getView() != null) myGameFragment.initData();
			} else if (buttonView.getId() == R.id.giftBtn) {
				viewPager.setCurrentItem(1);
			} else if (buttonView.getId() == R.id.collectBtn) {
				viewPager.setCurrentItem(2);
			} else if (buttonView.getId() == R.id.settingBtn) {
				viewPager.setCurrentItem(3);
			}
		}
	}
	
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		/**
		 * setChecked here fires onCheckedChanged for the matching button, which then sets the
		 * pager to the page it already shows.
		 */
		public void onPageSelected(int newIndex) {
			if (newIndex == 0) {
				mListButtons.get(0).setChecked(true);
				// initData writes to the game fragment's list view, so this call relies on that
				// view having been created.
				myGameFragment.initData();
			} else if (newIndex == 1) {
				mListButtons.get(1).setChecked(true);
			} else if (newIndex == 2) {
				mListButtons.get(2).setChecked(true);
			} else if (newIndex == 3) {
				mListButtons.get(3).setChecked(true);
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// positionOffset runs from 0 to 1 while dragging from page position toward position +
			// 1, so x is the share of the cursor width already covered. A 270-pixel cursor halfway
			// across gives x = 135.
			int x = (int) (cursor.getWidth() * positionOffset);
			View viewbt = null;
			// position is the left of the two pages visible during a scroll, 0 to 3 here.
			switch (position) {
				case 0:viewbt=mListButtons.get(0);break;
				case 1:viewbt=mListButtons.get(1);break;
				case 2:viewbt=mListButtons.get(2);break;
				case 3:viewbt=mListButtons.get(3);break;
			}
			int fl = viewbt.getLeft();
			int fr = viewbt.getRight();
			int ft = cursor.getTop();
			int fb = cursor.getBottom();
			// Moves the cursor to the left page's button, shifted right by x, and keeps its own
			// top and bottom.
			cursor.layout(fl + x, ft, fr + x, fb);
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

}
