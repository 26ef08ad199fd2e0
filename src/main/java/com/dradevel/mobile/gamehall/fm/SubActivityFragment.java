/*
 * Hosts a tabbed pager of fragments with a sliding cursor under the tabs, and a bottom bar that
 * downloads, installs or runs one game through several channels. Subclasses fill the fragment and
 * title lists in initFraments, and onCreate then builds the pager, the radio tabs and the cursor
 * in that order. Tab ids and pager pages are linked both ways: checking a tab moves the pager, and
 * selecting a page checks its tab. The game set through setDownloadingGame is the shared state
 * behind the channel click handlers, the share action and the refreshes driven by download
 * callbacks and lifecycle events. mPool and the LoadApkManager listener follow the lifecycle:
 * onPause releases them, onResume and onRestart restore them, and onDestroy ends them.
 */
package com.dradevel.mobile.gamehall.fm;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.adapter.AdjustDownloadState;
import com.dradevel.mobile.gamehall.adapter.ControlFragamentAdapter;
import com.dradevel.mobile.gamehall.adapter.ControlNormalFragamentAdapter;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.manage.ManageActivity;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.DownloadApkSizeChange;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkSinglePool;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.search.SearchActivityNew;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.elrivex.mini.ui.ShareDialog;

/**
 * Abstract base activity; a subclass supplies its pages by overriding initFraments and may use the
 * protected show and set methods to shape the top bar and the download bar.
 */
public abstract class SubActivityFragment extends FragmentActivity implements
		OnClickListener, OnCheckedChangeListener, OnDownloadListener,DownloadApkSizeChange {
	private final String TAG = SubActivityFragment.class.getSimpleName();
	private TextView mTitle;

	/**
	 * Left inset of the cursor image inside one tab slot, set in initNavSubCursor as (slotWidth -
	 * bmpW) / 2.
	 */
	private int offset = 0;// 动画图片偏移量
	private ImageView mSubNavCursor;// 动画图片
	private int bmpW;// 动画图片宽度
	/**
	 * Width of one tab slot in pixels, screen width divided by the tab count.
	 */
	private int unit;// 单位宽度

	public ViewPager mFragmentViewPager;
	private RadioGroup mSubNavGroup;
	/**
	 * Filled by addTopbt in title order, so index i holds the button with id i * 1000 for page i;
	 * both page listeners index into it.
	 */
	private ArrayList<RadioButton> mListButtons = new ArrayList<RadioButton>();// 导航单选按钮容器
	/**
	 * Left empty by this class; a subclass adds its pages in initFraments, and the count decides
	 * whether the tab bar shows and how wide each slot is.
	 */
	private ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();// Fragment容器
	/**
	 * Tab titles, filled alongside mListFragments in initFraments; one radio button is built per
	 * entry.
	 */
	private ArrayList<String> mTagLists = new ArrayList<String>();

	/**
	 * Read once by addTopbt during onCreate, so it has to be set before that point, for example
	 * inside initFraments, and must be below the tab count.
	 */
	private int defaultItem = 0;
	private View mshare;
	private RelativeLayout mNavSubContainer;
	/**
	 * Created with the activity, so posted runnables run on the thread that built it; download
	 * callbacks use it to reach the views.
	 */
	protected Handler mHandler = new Handler();

	/**
	 * Registered and started in onCreate, paused and restarted with the lifecycle and ended in
	 * onDestroy; a game is registered with it before each fresh download.
	 */
	public LoadApkSinglePool mPool = new LoadApkSinglePool();
	/**
	 * Chooses the pager adapter in setViewPageData; notUseSate has to run before onCreate reaches
	 * that call to take effect.
	 */
	private boolean useState = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, because Android refuses
		// feature requests after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_top_control);
		// 先注册下载进度。
		mPool.regSelf(this);
		mPool.onStart();
		LoadApkManager.regListenerLoadApk(this);
		// Every view lookup has to come first, since the hidden download bar and all later steps
		// use the found views.
		inintview();
		// 默认让底部按钮不显示
		showDownloadBtn(false, null);
		// Hook where the subclass fills both lists; all following steps read their sizes.
		initFraments(mListFragments, mTagLists);
		setNavSubItemShow(mListFragments.size());
		// The pager has to exist before addTopbt, because checking the default tab there calls
		// onCheckedChanged, which moves mFragmentViewPager.
		setViewPageData(mListFragments);
		addTopbt(mTagLists, mListButtons);
		// An empty page list is treated as one slot so that initNavSubCursor never divides the
		// screen width by zero.
		initNavSubCursor(mListFragments.size() == 0 ? 1 : mListFragments.size());
		
	}

	public int getDefaultItem() {
		return defaultItem;
	}

	public void setDefaultItem(int defaultItem) {
		this.defaultItem = defaultItem;// 跳转的按钮项。
	}
	
	/**
	 * Content for the share button; when it is null, sharing falls back to the current download
	 * game and stores that game here.
	 */
	protected GeneralItemBean newsBeantobe;
	public GeneralItemBean getNewsBeantobe() {
		return newsBeantobe;
	}

	public void setNewsBeantobe(GeneralItemBean newsBeantobe) {
		this.newsBeantobe = newsBeantobe;
	}

	/**
	 * Looks up every top bar and download bar view by id and routes the clicks of the back,
	 * search, share and manage buttons and of the channel progress bars to onClick.
	 */
	private void inintview() {
		mTitle = (TextView) findViewById(R.id.title);
		mBackBtn = findViewById(R.id.back);
		mSearchBtn = findViewById(R.id.search);
		mBackBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mshare = findViewById(R.id.share_image);
		mshare.setOnClickListener(this);
		mNavSubContainer = (RelativeLayout) findViewById(R.id.cf_top_fragment);
		mSubNavGroup = (RadioGroup) findViewById(R.id.nav_sub_itemgroup);
		danji_Relayout = (RelativeLayout) findViewById(R.id.danji_Relayout);
		guan_Relayout = (RelativeLayout) findViewById(R.id.formal_Relayout);
		Relayout360 = (RelativeLayout) findViewById(R.id.Relayout360);
		Relayoutbaidu = (RelativeLayout) findViewById(R.id.Relayoutbaidu);
		RelayoutAnqu = (RelativeLayout) findViewById(R.id.RelayoutAnqu);
		// The progress bars themselves act as the channel buttons; onClick dispatches each id to
		// its channel handler.
		findViewById(R.id.nt_download_process_360).setOnClickListener(this);
		findViewById(R.id.nt_download_process_baidu).setOnClickListener(this);
		findViewById(R.id.nt_download_process_Anqu).setOnClickListener(this);
		findViewById(R.id.nt_download_process_danji).setOnClickListener(this);
		findViewById(R.id.nav_top_download).setOnClickListener(this);
		mDownloadProcess360 = (ProgressBar) findViewById(R.id.nt_download_process_360);
		mDownloadTxt360 = (TextView) findViewById(R.id.nt_download_txt_360);

		mDownloadProcessbaidu = (ProgressBar) findViewById(R.id.nt_download_process_baidu);
		mDownloadTxtbaidu = (TextView) findViewById(R.id.nt_download_txt_baidu);

		mDownloadProcessAnqu = (ProgressBar) findViewById(R.id.nt_download_process_Anqu);
		mDownloadTxtAnqu = (TextView) findViewById(R.id.nt_download_txt_Anqu);

		mDownloadProcessFormal = (ProgressBar) findViewById(R.id.nt_download_process_formal);
		mDownloadTxtFormal = (TextView) findViewById(R.id.nt_download_txt_formal);
		mDownloadProcessFormal.setOnClickListener(this);
		mDownloadProcessMM = (ProgressBar) findViewById(R.id.nt_download_process_danji);
		mDownloadTxtMM = (TextView) findViewById(R.id.nt_download_txt_danji);
		headcommon= findViewById(R.id.head_common);
		nav_top= findViewById(R.id.nav_top);
	}
	private View headcommon;
	private View nav_top;
	/**
	 * Swaps the tab title bar for the common header and wires its search view; it relies on
	 * headcommon and nav_top already found by inintview, so it has to be called after onCreate.
	 */
	public void setHeadcommonView(){
		headcommon.setVisibility(View.VISIBLE);
		nav_top.setVisibility(View.GONE);
		headSearch=findViewById(R.id.head_search);
		headSearch.setOnClickListener(this);
	}
	private View headSearch;
	
	/**
	 * Base version only reassigns newsBeantobe to itself; overriding versions add fragments and
	 * titles, one title per fragment.
	 */
	public void initFraments(ArrayList<Fragment> listFragments,
			ArrayList<String> tagLists) {
		setNewsBeantobe(newsBeantobe);
	}

	/**
	 * Needs mTitle, so it only works once inintview has run in onCreate.
	 */
	public void bindTitle(String title) {
		mTitle.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores what onPause released, also after a pause without a stop; the listener is
		// taken off first so that it is never registered twice.
		mPool.onStart();
		LoadApkManager.removeListenerLoadApk(this);
		LoadApkManager.regListenerLoadApk(this);
	}

	/**
	 * Builds one radio button per title, each given an equal share of the screen width, with a
	 * 1-pixel divider between neighbours. For example, a 1080-pixel screen and three titles give
	 * 360-pixel buttons and two dividers; an empty list leaves the group untouched.
	 */
	private void addTopbt(ArrayList<String> list,
			ArrayList<RadioButton> listButtons) {
		if (list.size() > 0) {
			// 计算每个item的宽度
			DisplayMetrics dmDisplayMetrics = AndroidUtils
					.getDisplayMetrics(this);
			int space = dmDisplayMetrics.widthPixels / list.size();
			// Clears any earlier buttons and dividers from the group before adding new ones.
			mSubNavGroup.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				LinearLayout.LayoutParams rdbParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				// 每个item的宽度根据屏幕宽度动态设置
				rdbParams.width = space;

				RadioButton radioButton = (RadioButton) getLayoutInflater()
						.inflate(R.layout.anqu_subnav_radiobutton, null);
				radioButton.setBackgroundResource(R.color.color_FFFFFF);
				radioButton.setButtonDrawable(R.color.color_FFFFFF);
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setText(list.get(i));
				radioButton.setTextColor(getResources().getColorStateList(
						R.drawable.navigation_top_text_color));
				// The activity listens to every button; onCheckedChanged turns the id back into a
				// page index.
				radioButton.setOnCheckedChangeListener(this);

				// 设置id，方便后面识别。id为下标乘以1000，从0开始
				radioButton.setId(i * 1000);
				// 设置每个item的宽度
				radioButton.setLayoutParams(rdbParams);

				listButtons.add(radioButton);

				mSubNavGroup.addView(radioButton);

				if (i < list.size() - 1) {
					// 添加分割线
					LinearLayout.LayoutParams view_prams = new LinearLayout.LayoutParams(
							1, getResources().getDimensionPixelOffset(
									R.dimen.nav_top_subitem_sp_height));
					View view = new View(this);
					view.setBackgroundColor(getResources().getColor(
							R.color.color_CCCCCC));
					view.setLayoutParams(view_prams);

					mSubNavGroup.addView(view);
				}

			}
			// 选中默认项
			mListButtons.get(getDefaultItem()).setChecked(true);
		}
	}

	/**
	 * With zero or one page there is nothing to switch, so the whole tab bar is removed from the
	 * layout.
	 */
	private void setNavSubItemShow(int size) {

		if (size <= 1) {
			mNavSubContainer.setVisibility(View.GONE);
		} else {
			mNavSubContainer.setVisibility(View.VISIBLE);
		}
	}

	private RelativeLayout guan_Relayout;// 官方版布局relativelayout
	private RelativeLayout Relayout360;// 360版布局relativelayout
	private RelativeLayout Relayoutbaidu;// baidu版布局relativelayout
	private RelativeLayout RelayoutAnqu;// anqu版布局relativelayout
	private RelativeLayout danji_Relayout;// 单机版布局relativelayout

	/**
	 * 根据游戏的mark值来决定显示哪个版本。
	 * 
	 * @param game
	 */
	private void setDownloadTypeShow(GeneralItemBean game) {
		// Mark "2" shows only the single-player bar. Mark "1" shows only the official bar when the
		// default channel is "官方 V", and otherwise the 360, Baidu and Anqu bars. Any other or
		// empty mark leaves all visibilities as they were.
		if (!TextUtils.isEmpty(game.getMark())) {
			if (game.getMark().equals("2")) {
				Relayout360.setVisibility(View.GONE);
				Relayoutbaidu.setVisibility(View.GONE);
				RelayoutAnqu.setVisibility(View.GONE);
				guan_Relayout.setVisibility(View.GONE);
				danji_Relayout.setVisibility(View.VISIBLE);
			} else if (game.getMark().equals("1")) {
				if (game.getDefaultChannel().equals("官方 V")) {
					Relayout360.setVisibility(View.GONE);
					Relayoutbaidu.setVisibility(View.GONE);
					RelayoutAnqu.setVisibility(View.GONE);
					guan_Relayout.setVisibility(View.VISIBLE);
					danji_Relayout.setVisibility(View.GONE);
				} else {
					Relayout360.setVisibility(View.VISIBLE);
					Relayoutbaidu.setVisibility(View.VISIBLE);
					RelayoutAnqu.setVisibility(View.VISIBLE);
					danji_Relayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * useState true uses ControlFragamentAdapter, false uses ControlNormalFragamentAdapter; the
	 * pager, page list and page listener are the same either way.
	 */
	private void setViewPageData(List<Fragment> list_fragment) {
		// 适配
		 if (useState) {
		ControlFragamentAdapter adapter = new ControlFragamentAdapter(
				getSupportFragmentManager(), list_fragment);
		mFragmentViewPager = (ViewPager) findViewById(R.id.viewpager);
		mFragmentViewPager.setAdapter(adapter);
		 } else {
			 // 适配
		ControlNormalFragamentAdapter adapter = new ControlNormalFragamentAdapter(
				getSupportFragmentManager(), list_fragment);
				mFragmentViewPager = (ViewPager) findViewById(R.id.viewpager);
				mFragmentViewPager.setAdapter(adapter);
		 }
		// Keeps the tabs and the cursor in step with swipes through MyOnPageChangeListener.
		mFragmentViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滚动的效果，在这里需要计算一些数据
	 */
	private void initNavSubCursor(int size) {
		// Sizes the cursor to exactly one tab slot. For example, a 1080-pixel screen, three pages
		// and a 60-pixel image give unit 360, offset (360 - 60) / 2 = 150 and a cursor width of
		// 150 + 60 + 150 = 360, with the image drawn 150 pixels in so that it is centred under the
		// first tab.
		mSubNavCursor = (ImageView) findViewById(R.id.nav_sub_itemcursor);

		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.hentiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// 算出图片应该默认偏移的位置，使得图片刚好落在第一个按钮的下方
		offset = (screenW / size - bmpW) / 2;
		unit = screenW / size;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mSubNavCursor.setImageMatrix(matrix);// 设置动画初始位置

		// 光标宽度约为一个item的宽度，滑动时只需按item移动
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				offset + bmpW + offset, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The cursor sits on the bottom edge of the tab container; its left edge is moved later by
		// onPageScrolled.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mSubNavCursor.setLayoutParams(params);

		mSubNavCursor.setBackgroundResource(R.color.color_4AB468);
	}

	// 为了实现样式统一，我们就统一了控制方式，外界只通过下面的方法来控制导航栏
	// sub子页面需要设置一级页面的标题，默认无标题
	/** 显示或者隐藏返回按钮 */
	protected void showBack(boolean isShow) {
		setShow(isShow, R.id.back);
	}

	/** 显示或者隐藏搜索按钮 */
	protected void showSearch(boolean isShow) {
		setShow(isShow, R.id.search);
	}

	/** 显示或者隐藏右上方管理按钮 */
	protected void showDownload(boolean isShow) {
		setShow(isShow, R.id.nav_top_download);
	}

	/** 显示或者隐藏分享按钮 */
	protected void showShare(boolean isShow) {
		setShow(isShow, R.id.share_image);

	}

	/** 显示或者隐藏底部下载按钮 */
	protected void showDownloadBtn(boolean whetherShow, GeneralItemBean game) {
		// The bar's visibility is decided by game alone: null hides it and any game shows it.
		setDownloadingGame(game);
	}

	/** 设置正在下载的游戏 */
	protected void setDownloadingGame(GeneralItemBean game) {
		// 当下为null的时候，底部隐藏
		mDownloadGame = game;

		// A null game only hides the bar. A non-null game shows it, picks the channel layouts from
		// its mark and refreshes each offered channel's progress.
		if (mDownloadGame == null) {
			setShow(false, R.id.inner_bottom);
		} else {
			setShow(true, R.id.inner_bottom);
			AnquLog.Log_V(TAG, "[SubActivityFragment] 游戏=" +
			mDownloadGame.getTypename()+",游戏的复合渠道="+mDownloadGame.getChannelCompound()+",选中的渠道="+mDownloadGame.getChanSelected()+",单机="+mDownloadGame.getMark());
			setDownloadTypeShow(mDownloadGame);
			// 刷新游戏下载进度。
			// 安全的 调用游戏下载进度
			if (TextUtils.isEmpty(mDownloadGame.getChannelCompound())) {
				AndroidUtils.showToast("该游戏信息不全");
			} else {
				adjustGameStatus();
			}
		}
	}

	/** 设置右上方数字 */
	protected void setDownloadNum(final int num) {
		// Does nothing when the layout has no count view. Zero hides the badge but keeps its
		// space, and the text is set even then, so 0 becomes "0".
		if (findViewById(R.id.nav_top_download_num) != null) {
			final TextView downloaditem = (TextView) findViewById(R.id.nav_top_download_num);
			// Posted through mHandler because the count arrives from the download listener rather
			// than from a click.
			mHandler.post(new Runnable() {
				public void run() {
					if (num == 0) {
						downloaditem.setVisibility(View.INVISIBLE);
					} else {
						downloaditem.setVisibility(View.VISIBLE);
					}
					downloaditem.setText(num + "");
				}
			});

		}
	}

	/**
	 * Ids are i * 1000 from addTopbt, so id 2000 maps to page 2. Only ids 0 to 6000 are matched,
	 * and the unchecking call with isChecked false is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 根据id来设置内容的切换
		if (isChecked) {
			if (buttonView.getId() == 0) {
				mFragmentViewPager.setCurrentItem(0);
			} else if (buttonView.getId() == 1000) {
				mFragmentViewPager.setCurrentItem(1);
			} else if (buttonView.getId() == 2000) {
				mFragmentViewPager.setCurrentItem(2);
			} else if (buttonView.getId() == 3000) {
				mFragmentViewPager.setCurrentItem(3);
			} else if (buttonView.getId() == 4000) {
				mFragmentViewPager.setCurrentItem(4);
			} else if (buttonView.getId() == 5000) {
				mFragmentViewPager.setCurrentItem(5);
			} else if (buttonView.getId() == 6000) {
				mFragmentViewPager.setCurrentItem(6);
			}
		}
	}

	private View mBackBtn;
	private View mSearchBtn;

	/**
	 * Dispatches every click this activity registered: the manage and search buttons open new
	 * screens with the sub-page transition, back closes this screen, share opens the share dialog,
	 * and each channel progress bar calls its download handler.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.nav_top_download) {
			Intent intent = new Intent(this, ManageActivity.class);
			IntentUtils.setSubSearchPage(intent);

			startActivity(intent);
			IntentUtils.startSubActivity(this);
		} else if (v.getId() == R.id.back) {
			finish();
			// 缺省不做处理，如果实在需要进行处理则覆盖此功能.
			IntentUtils.endSubActivity(this);

		} else if (v.getId() == R.id.search || v.getId()==R.id.head_search) {
			Intent intent = new Intent(this, SearchActivityNew.class);
			IntentUtils.setSubSearchPage(intent);

			startActivity(intent);
			IntentUtils.startSubActivity(this);
		} else if (v.getId() == R.id.share_image) {
			//把mDownloadGame封装进来
			AnquLog.Log_V(TAG, "newsBeantobe==="+newsBeantobe);
			// Without share content the download game is shared and kept in newsBeantobe for later
			// clicks; if neither exists a toast is shown and nothing opens.
			if (newsBeantobe == null) {
				newsBeantobe=mDownloadGame;
				if (mDownloadGame == null) {
					AndroidUtils.showToast(
							getApplicationContext(), "游戏信息为空,无法分享");
					return;
				}
			}
			
			String shareDesc;
			// The description is shared when it has text; otherwise the title is used.
			if (TextUtils.isEmpty(newsBeantobe.getDescription())) {
				shareDesc = newsBeantobe.getTitle();
			} else {
				shareDesc = newsBeantobe.getDescription();
			}
			// An empty game type is shared as an article link built from getId with the title as
			// heading. Otherwise a game link built from getGameid is shared, headed by the type
			// name and with the raw description.
			if (TextUtils.isEmpty(newsBeantobe.getGame_type())) {
				if (TextUtils.isEmpty(shareDesc)) {
					shareDesc = newsBeantobe.getTitle();
				}
				ShareDialog shareUtil = new ShareDialog(
						this,newsBeantobe.getThumb(), newsBeantobe.getTitle(), shareDesc,
						"http://api.share.example/index.php/AppArticle/article_web?id=" + newsBeantobe.getId()
								+ "&share=1", "");
				shareUtil.show();

			} else {
				ShareDialog shareUtil = new ShareDialog(
						this, newsBeantobe.getThumb(), newsBeantobe.getTypename(),
						newsBeantobe.getDescription(),
						"http://api.share.example/index.php/APP/Game_web/id/" + newsBeantobe.getGameid(),""
						);
				shareUtil.show();

			}
		} else if (v.getId() == R.id.nt_download_process_360) {
			workwith360Download();
		} else if (v.getId() == R.id.nt_download_process_baidu) {
			workwithBaiduDownload();
		} else if (v.getId() == R.id.nt_download_process_Anqu) {
			workwithAnquDownload();
		} else if (v.getId() == R.id.nt_download_process_formal) {
			workwithwangyouGuanDownload();
		} else if (v.getId() == R.id.nt_download_process_danji) {
			workwithMMDownload();
		}
	}
 
	private GeneralItemBean mDownloadGame;
	protected ProgressBar mDownloadProcess360;
	protected ProgressBar mDownloadProcessAnqu;
	protected ProgressBar mDownloadProcessbaidu;
	protected ProgressBar mDownloadProcessFormal;
	protected ProgressBar mDownloadProcessMM;
	protected TextView mDownloadTxt360;
	protected TextView mDownloadTxtbaidu;
	protected TextView mDownloadTxtAnqu;
	protected TextView mDownloadTxtFormal;
	protected TextView mDownloadTxtMM;

	/** Download 添加下载监听的部分，主要负责在推送和列表更新时对下载按钮状态的处理。 */


	private void workwithwangyouGuanDownload() {
		// Unlike the 360, Baidu and Anqu handlers, this one reads the state without refreshing it
		// first and has no update or stop branch. Any other state only refreshes the bar.
		if (mDownloadGame == null) {
			AndroidUtils.showToast("正在加载官方版游戏数据，请稍后");
		} else {
			// setDownloadingGame only shows a toast for an empty channel list and still stores the
			// game, so a game without one offers no channel here.
			if (TextUtils.isEmpty(mDownloadGame.getChannelCompound()) || !mDownloadGame.getChannelCompound().contains("官方 V")) {
				AndroidUtils.showToast("暂时没有官方版的下载。");
			} else {
				// Not downloaded: choose the channel, register with the pool and start loading.
				// Downloaded: install. Failed: reload without registering again. Installed: run.
				int downloadStatus = mDownloadGame.getState();

				if (CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Formal == downloadStatus) {// 未下载----重新下载
					mDownloadGame.setChanSelected("官方 V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_INSTALL_Formal == downloadStatus) {// 未安装----安装
					DeviceUtils.installGame(this, mDownloadGame, "官方 V");
				} else if (CommentConfig.DOWNLOAD_CONTINUE_Formal == downloadStatus) {// 下载失败----重新下载。
					mDownloadGame.setChanSelected("官方 V");
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_START_Formal == downloadStatus) {// 已安装---运行
					mDownloadGame.setChanSelected("官方 V");
					DeviceUtils.run(mDownloadGame);

				}
				AdjustDownloadState.adjustDownloadState(this, mDownloadGame,
						"官方 V", mDownloadProcessFormal, mDownloadTxtFormal,
						mPool, false);
			}
		}
	}

	/**
	 * Refreshes the 360 bar first, then acts on the game's state and refreshes again so the bar
	 * shows the result of the action. States without their own branch stop this channel's
	 * download.
	 */
	private void workwith360Download() {
		if (mDownloadGame == null) {
			AndroidUtils.showToast("正在加载360游戏数据，请稍后");
		} else {
			if (TextUtils.isEmpty(mDownloadGame.getChannelCompound()) || !mDownloadGame.getChannelCompound().contains("360 V")) {
				AndroidUtils.showToast("暂时没有360版的下载，请您选择别的下载。");
			} else {
				AdjustDownloadState.adjustDownloadState(this, mDownloadGame,
						"360 V", mDownloadProcess360, mDownloadTxt360, mPool,
						false);// 为了保持状态更新，点击状态也更新一次状态。
				int downloadStatus = mDownloadGame.getState();
				AnquLog.Log_V(TAG, "进入360下载----状态为" + downloadStatus);
				if (CommentConfig.DOWNLOAD_CLICK_DOWNLODG_360 == downloadStatus) {// 未下载----重新下载
					mDownloadGame.setChanSelected("360 V");
					// A fresh download and an update both register the game with mPool before
					// loading; a retry after failure loads without registering.
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_INSTALL_360 == downloadStatus) {// 未安装----安装
					DeviceUtils.installGame(this, mDownloadGame, "360 V");
				} else if (CommentConfig.DOWNLOAD_CONTINUE_360 == downloadStatus) {// 下载失败----重新下载。
					mDownloadGame.setChanSelected("360 V");
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_START_360 == downloadStatus) {// 已安装---运行
					mDownloadGame.setChanSelected("360 V");
					DeviceUtils.run(mDownloadGame);
				} else if (CommentConfig.DOWNLOAD_UPDATA == downloadStatus) {// 需要更新---重新下载
					mDownloadGame.setChanSelected("360 V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else {
					LoadManager.stopLoadApk(mDownloadGame, "360 V");
				}
				AdjustDownloadState.adjustDownloadState(this, mDownloadGame,
						"360 V", mDownloadProcess360, mDownloadTxt360, mPool,
						false);// 为了保持状态更新，点击状态也更新一次状态。
			}
		}
	}
	/**
	 * Same flow as the 360 handler, applied to the "Anqu V" channel and its bar.
	 */
	private void workwithAnquDownload() {
		if (mDownloadGame == null) {
			AndroidUtils.showToast("正在加载UC游戏数据，请稍后");
		} else {
			if (TextUtils.isEmpty(mDownloadGame.getChannelCompound()) || !mDownloadGame.getChannelCompound().contains("Anqu V")) {
				AndroidUtils.showToast("暂时没有anqu版的下载，请您选择别的下载源。");
			} else {
				AdjustDownloadState.adjustDownloadState(this, mDownloadGame,
						"Anqu V", mDownloadProcessAnqu, mDownloadTxtAnqu, mPool,
						false);// 为了保持状态更新，点击状态也更新一次状态。
				int downloadStatus = mDownloadGame.getState();
				AnquLog.Log_V(TAG, "进入anqu下载----状态为" + downloadStatus);
				if (CommentConfig.DOWNLOAD_CLICK_DOWNLODG_Anqu == downloadStatus) {// 未下载----重新下载
					mDownloadGame.setChanSelected("Anqu V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_INSTALL_Anqu == downloadStatus) {// 未安装----安装
					DeviceUtils.installGame(this, mDownloadGame, "Anqu V");
				} else if (CommentConfig.DOWNLOAD_CONTINUE_Anqu == downloadStatus) {// 下载失败----重新下载。
					mDownloadGame.setChanSelected("Anqu V");
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_START_Anqu == downloadStatus) {// 已安装---运行
					mDownloadGame.setChanSelected("Anqu V");
					DeviceUtils.run(mDownloadGame);
				} else if (CommentConfig.DOWNLOAD_UPDATA == downloadStatus) {// 需要更新---重新下载
					mDownloadGame.setChanSelected("Anqu V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else {
					LoadManager.stopLoadApk(mDownloadGame, "Anqu V");
				}
				AdjustDownloadState.adjustDownloadState(this, mDownloadGame,
						"Anqu V", mDownloadProcessAnqu, mDownloadTxtAnqu,
						mPool, false);// 为了保持状态更新，点击状态也更新一次状态。
			}
		}
	}

	/**
	 * Same flow as the 360 handler for "Baidu V", with the resulting progress and text logged at
	 * the end.
	 */
	private void workwithBaiduDownload() {
		if (mDownloadGame == null) {
			AndroidUtils.showToast("正在加载baidu游戏数据，请稍后");
		} else {
			if (TextUtils.isEmpty(mDownloadGame.getChannelCompound()) || !mDownloadGame.getChannelCompound().contains("Baidu V")) {
				AndroidUtils.showToast("暂时没有baidu版的下载，请您选择别的下载源。");
			} else {
				AdjustDownloadState.adjustDownloadState(this, mDownloadGame,
						"Baidu V", mDownloadProcessbaidu, mDownloadTxtbaidu,
						mPool, false);// 为了保持状态更新，点击状态也更新一次状态。
				int downloadStatus = mDownloadGame.getState();
				AnquLog.Log_V(TAG, "进入baidu下载----状态为" + downloadStatus);

				if (CommentConfig.DOWNLOAD_CLICK_DOWNLODG_baidu == downloadStatus) {// 未下载----重新下载
					mDownloadGame.setChanSelected("Baidu V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_INSTALL_baidu == downloadStatus) {// 未安装----安装
					DeviceUtils.installGame(this, mDownloadGame, "Baidu V");
				} else if (CommentConfig.DOWNLOAD_CONTINUE_baidu == downloadStatus) {// 下载失败----重新下载。
					mDownloadGame.setChanSelected("Baidu V");
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_START_baidu == downloadStatus) {// 已安装---运行
					mDownloadGame.setChanSelected("Baidu V");
					DeviceUtils.run(mDownloadGame);
				} else if (CommentConfig.DOWNLOAD_UPDATA == downloadStatus) {// 需要更新---重新下载
					mDownloadGame.setChanSelected("Baidu V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else {
					LoadManager.stopLoadApk(mDownloadGame, "Baidu V");
				}
				 AdjustDownloadState.adjustDownloadState(this, mDownloadGame, "Baidu V", mDownloadProcessbaidu,
							mDownloadTxtbaidu, mPool,false);

				AnquLog.Log_V(TAG, "baidu进度更新为"
						+ mDownloadProcessbaidu.getProgress() + ",文字变为"
						+ mDownloadTxtbaidu.getText());
			}
		}
	}

	/**
	 * Same flow as the 360 handler but with no refresh before acting, and it compares against the
	 * state constants without a channel suffix.
	 */
	private void workwithMMDownload() {
		if (mDownloadGame == null) {
			AndroidUtils.showToast("正在加载单机游戏数据，请稍后");
		} else {
			if (TextUtils.isEmpty(mDownloadGame.getChannelCompound()) || !mDownloadGame.getChannelCompound().contains("MM V")) {
				AndroidUtils.showToast("暂时没有MM版的下载。");
			} else {
				int downloadStatus = mDownloadGame.getState();
				if (CommentConfig.DOWNLOAD_CLICK_DOWNLODG == downloadStatus) {// 未下载----重新下载
					mDownloadGame.setChanSelected("MM V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_INSTALL == downloadStatus) {// 未安装----安装
					DeviceUtils.installGame(this, mDownloadGame, "MM V");
				} else if (CommentConfig.DOWNLOAD_CONTINUE == downloadStatus) {// 下载失败----重新下载。
					mDownloadGame.setChanSelected("MM V");
					LoadManager.loadApk(mDownloadGame, this);
				} else if (CommentConfig.DOWNLOAD_START == downloadStatus) {// 已安装---运行
					mDownloadGame.setChanSelected("MM V");
					DeviceUtils.run(mDownloadGame);
				} else if (CommentConfig.DOWNLOAD_UPDATA == downloadStatus) {// 需要更新---重新下载
					mDownloadGame.setChanSelected("MM V");
					mPool.regGame(mDownloadGame);
					LoadManager.loadApk(mDownloadGame, this);
				} else {
					LoadManager.stopLoadApk(mDownloadGame, "MM V");
				}
				AdjustDownloadState.adjustDownloadState(this, mDownloadGame,
						"MM V", mDownloadProcessMM, mDownloadTxtMM, mPool,
						false);// 为了保持状态更新，点击状态也更新一次状态。
			}
		}
	}

	/**
	 * 按返回键时关闭页面。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event closes the page; repeats from a held key and every other key
		// go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();

			// 缺省不做处理，如果实在需要进行处理则覆盖此功能.
			IntentUtils.endSubActivity(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 设置编号为id 的设置是否显示。
	 * 
	 * @param isShow
	 * @param id
	 */
	private void setShow(boolean isShow, int id) {
		// Ids missing from the current layout are skipped silently. Hiding uses GONE, so the view
		// gives up its layout space as well.
		if (isShow) {
			View v = findViewById(id);
			if (v != null) {
				v.setVisibility(View.VISIBLE);

			}
		} else {
			View v = findViewById(id);
			if (v != null) {
				v.setVisibility(View.GONE);
			}

		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int newIndex) {
			// With one page or none, no tab buttons are built, so nothing is checked. Pages 0 to 7
			// check their button, which calls onCheckedChanged; that asks the pager for the page
			// it already shows.
			if (mListFragments.size() > 1) {
				if (newIndex == 0) {
					mListButtons.get(0).setChecked(true);
				} else if (newIndex == 1) {
					mListButtons.get(1).setChecked(true);
				} else if (newIndex == 2) {
					mListButtons.get(2).setChecked(true);
				} else if (newIndex == 3) {
					mListButtons.get(3).setChecked(true);
				} else if (newIndex == 4) {
					mListButtons.get(4).setChecked(true);
				} else if (newIndex == 5) {
					mListButtons.get(5).setChecked(true);
				} else if (newIndex == 6) {
					mListButtons.get(6).setChecked(true);
				} else if (newIndex == 7) {
					mListButtons.get(7).setChecked(true);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Slides the cursor from the current tab towards the next one by the swipe fraction.
			// For example, a 360-pixel cursor, position 0 and a fraction of 0.5 give x = 180, so a
			// cursor over a tab spanning 0 to 360 is laid out from 180 to 540.
			if (mListFragments.size() > 1) {
				// 每次滚动更新动画的位置。
				int x = (int) (mSubNavCursor.getWidth() * positionOffset);
				// 动画长度设置为了单独导航条的一个item，所以位置要根据postion确定。
				View viewbt = null;
				switch (position) {
				case 0:// 这里最多处理8个button，多于此数需要修改此段代码。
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
				case 4:
					viewbt = mListButtons.get(4);
					break;
				case 5:
					viewbt = mListButtons.get(5);
					break;
				case 6:
					viewbt = mListButtons.get(6);
					break;
				case 7:
					viewbt = mListButtons.get(7);
					break;

				}
				// Taking the bounds from the button places the cursor over that tab, dividers
				// included in its left edge; positions 0 to 7 are covered.
				int fl = viewbt.getLeft();
				int fr = viewbt.getRight();
				int ft = mSubNavCursor.getTop();
				int fb = mSubNavCursor.getBottom();
				mSubNavCursor.layout(fl + x, ft, fr + x, fb);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 当前渠道正在下载中。
	 */
	@Override
	public void onDownloading(DownloadItem item) {
		// 下载完成、等待安装时回调downloadGameOk
		if (CommentConfig.DOWNLOAD_INSTALL == item.getGame().getState()
				|| CommentConfig.DOWNLOAD_INSTALL_360 == item.getGame().getState()
				|| CommentConfig.DOWNLOAD_INSTALL_baidu == item.getGame().getState()
				|| CommentConfig.DOWNLOAD_INSTALL_Anqu == item.getGame().getState()
				|| CommentConfig.DOWNLOAD_INSTALL_Formal == item.getGame().getState()) {
			// Any of the five install-ready states, whether generic or channel-specific, means the
			// file is downloaded, so the game is handed to downloadGameOk.
			downloadGameOk(item.getGame());
		}
	}
	/**
	 * 更新下载数量的时候。
	 */
	@Override
	public void onHasupdata() {
		// Skipped while the activity is finishing. The refresh runs only once a channel has been
		// chosen, because adjustdownloadedGame compares the chosen channel's name.
		if (!isFinishing()) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					AnquLog.Log_V(TAG, "进入onHasupdata（）");
					if (mDownloadGame != null && mDownloadGame.getChanSelected()!=null) {
						adjustdownloadedGame();
					}
				}
			});
		}
	}

	/**
	 * 重新回去到页面刷新游戏状态。
	 */
	@Override
	protected void onRestart() {
		AnquLog.Log_V(TAG, "进入onRestart（）");
		// This restores the pool and the listener that onPause released. When a channel has been
		// chosen, only that channel and the default are refreshed; otherwise every offered channel
		// is refreshed, if the game has any.
		mPool.onStart();
		LoadApkManager.regListenerLoadApk(this);
		if (mDownloadGame != null) { 
			if (mDownloadGame.getChanSelected()!=null) {
				adjustdownloadedGame();
			}else if (!TextUtils.isEmpty(mDownloadGame.getChannelCompound())) {
				adjustGameStatus();
			}
		}
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Ends the pool and removes the listener so that no download callback reaches a destroyed
		// activity.
		mPool.endPool();
		LoadApkManager.removeListenerLoadApk(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mPool.onPause();
		// The listener is removed on every pause, and onResume registers it again.
		LoadApkManager.removeListenerLoadApk(this);
		super.onPause();
	}
	
	/**
	 * Refreshes the subclass's default widgets for the game's default channel; both the game and
	 * those widgets must be set first.
	 */
	protected void adjustDefaultdown(){
		AdjustDownloadState.adjustDownloadState(this,
				mDownloadGame, mDownloadGame
				.getDefaultChannel(), getDefaultbar(),
				getDefaultdowntext(), mPool, false);
	}
	
	/**
	 * Refreshes only the bar of the chosen channel, then the default widgets for the default
	 * channel. For example, a chosen "Baidu V" updates mDownloadProcessbaidu and its text, then
	 * defaultbar and defaultdowntext. The chosen channel must be non-null.
	 */
	protected void adjustdownloadedGame(){
		if (mDownloadGame.getChanSelected().equals("360 V")){
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "360 V", mDownloadProcess360,
					mDownloadTxt360, mPool, false);
		}else if (mDownloadGame.getChanSelected().equals(
				"Baidu V")) {
			
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "Baidu V",
					mDownloadProcessbaidu, mDownloadTxtbaidu, mPool, false);
		} else if (mDownloadGame.getChanSelected().equals("Anqu V")) {
			
			AdjustDownloadState
					.adjustDownloadState(this, mDownloadGame, "Anqu V",
							mDownloadProcessAnqu, mDownloadTxtAnqu, mPool, false);
		} else if (mDownloadGame.getChanSelected().equals(
				"官方 V")) {
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "官方 V",
					mDownloadProcessFormal, mDownloadTxtFormal,
					mPool, false);
		} else if (mDownloadGame.getChanSelected().equals("MM V")) {
			
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "MM V", mDownloadProcessMM,
					mDownloadTxtMM, mPool, false);
		}
		AdjustDownloadState.adjustDownloadState(this,
				mDownloadGame, mDownloadGame
				.getDefaultChannel(), getDefaultbar(),
				getDefaultdowntext(), mPool, false);
	
	}
	/**
	 * 刷新游戏各渠道的下载状态。
	 */
	protected void adjustGameStatus() {

		// 安全的 调用游戏下载进度
		if (mDownloadGame.getChannelCompound().contains(
				"360 V")) {
			// Each channel name found in the compound string refreshes its own bar, so a compound
			// containing "360 V" and "MM V" updates those two bars only. The compound must be
			// non-null, which both callers check first.
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "360 V", mDownloadProcess360,
					mDownloadTxt360, mPool, false);
		}
		if (mDownloadGame.getChannelCompound().contains(
				"Baidu V")) {
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "Baidu V",
					mDownloadProcessbaidu, mDownloadTxtbaidu, mPool, false);
		}
		if (mDownloadGame.getChannelCompound().contains("Anqu V")) {
			AdjustDownloadState
					.adjustDownloadState(this, mDownloadGame, "Anqu V",
							mDownloadProcessAnqu, mDownloadTxtAnqu, mPool, false);
		}
		if (mDownloadGame.getChannelCompound().contains("MM V")) {
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "MM V", mDownloadProcessMM,
					mDownloadTxtMM, mPool, false);
		}
		if (mDownloadGame.getChannelCompound().contains(
				"官方 V")) {
			AdjustDownloadState.adjustDownloadState(this,
					mDownloadGame, "官方 V",
					mDownloadProcessFormal, mDownloadTxtFormal,
					mPool, false);
		}
	}

	/**
	 * Hook that the base class leaves empty; subclasses override it to react when a download
	 * becomes ready to install.
	 */
	public void downloadGameOk(GeneralItemBean game) {
	}

	
	// 管理
	@Override
	public void hasDownloadChange(int num) {
		// Forwards the manager's download count to the badge in the top right corner.
		setDownloadNum(num);
	}
	/**
	 * Text view a subclass supplies for the default channel; adjustDefaultdown and
	 * adjustdownloadedGame pass it to every refresh.
	 */
	protected TextView defaultdowntext;//默认下载第一个ui

	public TextView getDefaultdowntext() {
		return defaultdowntext;
	}

	public void setDefaultdowntext(TextView defaultdowntext) {
		this.defaultdowntext = defaultdowntext;
	}

	/**
	 * Progress bar a subclass supplies for the default channel, used together with
	 * defaultdowntext.
	 */
	protected ProgressBar defaultbar;//默认下载第二个ui

	public ProgressBar getDefaultbar() {
		return defaultbar;
	}

	public void setDefaultbar(ProgressBar defaultbar) {
		this.defaultbar = defaultbar;
	}

	/**
	 * Switches setViewPageData to ControlNormalFragamentAdapter; it only matters if called before
	 * onCreate builds the pager.
	 */
	protected void notUseSate() {
		useState=false;
	}

}
