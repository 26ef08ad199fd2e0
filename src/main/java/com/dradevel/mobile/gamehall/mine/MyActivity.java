/*
 * Portrait, title-less host that pages four fragments in a ViewPager with a row of matching radio
 * buttons and a sliding underline cursor. Checking a button moves the pager, and selecting a page
 * checks its button, so the two stay in step from either side. onCreate must call initView before
 * initCursor, because the cursor width uses the fragment count and the final setChecked needs the
 * pager and buttons. During drags the cursor is laid out at the current button's left edge plus a
 * fraction of its own width.
 */
package com.dradevel.mobile.gamehall.mine;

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
import com.dradevel.mobile.gamehall.setting.SettingFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MyActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Insertion order fixes the page indices 0 to 3 used by onCheckedChanged and
	 * MyOnPageChangeListener.
	 */
	private List<Fragment> listFragments;
	
	private MyGameFragment myGameFragment;
	private MyGiftFragment myGiftFragment;
	private MyCollectFragment myCollectFragment;
	private SettingFragment settingFragment;

	private AnquFragmentPagerAdapter fragmentAdapter;
	
	private ViewPager viewPager;
	private ImageView cursor;

	private int lineWidth;
	private int offset = 0;
	
	/**
	 * Filled in page order, so index i holds the button for page i.
	 */
	ArrayList<RadioButton> mListButtons = new ArrayList<RadioButton>();
	
	private RadioButton gameBtn;
	private RadioButton giftBtn;
	private RadioButton collectBtn;
	private RadioButton settingBtn;

	/**
	 * Index of the page shown and the button checked at start-up.
	 */
	private int defaultItem = 0;
	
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

		myGameFragment=new MyGameFragment();
		listFragments.add(myGameFragment);

		myGiftFragment=new MyGiftFragment();
		listFragments.add(myGiftFragment);
		
		myCollectFragment=new MyCollectFragment();
		listFragments.add(myCollectFragment);
		
		settingFragment=new SettingFragment();
		listFragments.add(settingFragment);
		
	    fragmentAdapter = new AnquFragmentPagerAdapter(this.getSupportFragmentManager(), listFragments);
	    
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
		lineWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.hentiao).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the underline image inside one tab slot; e.g. a 720-pixel screen, 4 fragments
		// and a 60-pixel line give ((720 / 4) - 60) / 2 = 60.
		offset = ((screenW / listFragments.size()) - lineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

		// Width lineWidth plus twice the offset equals one tab slot (180 pixels in that example,
		// give or take integer rounding), so the cursor spans a whole tab.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineWidth+offset+offset, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cursor.setLayoutParams(params);
		cursor.setBackgroundResource(R.color.color_4AB468);
		
		// Checking the default button fires onCheckedChanged, which also selects the page. The game
		// fragment has no view yet then, and loads its list itself when the view is created.
		mListButtons.get(defaultItem).setChecked(true);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			if(buttonView.getId()==R.id.gameBtn){
				viewPager.setCurrentItem(0);
				// Switching to the game page reloads its data each time its view exists.
				if (myGameFragment.getView() != null) myGameFragment.initData();
			}else if(buttonView.getId()==R.id.giftBtn){
				viewPager.setCurrentItem(1);
			}else if(buttonView.getId()==R.id.collectBtn){
				viewPager.setCurrentItem(2);
			}else if(buttonView.getId()==R.id.settingBtn){
				viewPager.setCurrentItem(3);
			}
		}
	}
	
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int newIndex) {
			if(newIndex == 0){
				mListButtons.get(0).setChecked(true);
				// Arriving at page 0 by swiping reloads the game list as well.
				myGameFragment.initData();
			}else if(newIndex == 1){
				mListButtons.get(1).setChecked(true);
			}else if(newIndex == 2){
				mListButtons.get(2).setChecked(true);
			}else if(newIndex == 3){
				mListButtons.get(3).setChecked(true);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The cursor moves by the same fraction of its width as the page has scrolled; e.g.
            // position 1, positionOffset 0.5 and a 180-pixel cursor give x = 90.
            int x = (int) (cursor.getWidth() * positionOffset);
            View viewbt = null;
            switch (position) {
			case 0:
				viewbt = mListButtons.get(0);
				break;
			case 1:
				viewbt = mListButtons.get(1);
				break;
			case 2:
				viewbt = mListButtons.get(2);
				break;
			case 3:
				viewbt = mListButtons.get(3);
				break;
			}

            // The cursor takes the horizontal bounds of the current page's button, shifted by x,
            // and keeps its own top and bottom.
            int fl = viewbt.getLeft();
            int fr = viewbt.getRight();
            int ft = cursor.getTop();
            int fb = cursor.getBottom();
            cursor.layout(fl + x, ft, fr + x, fb);
		
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
    }
}
