/*
 * Builds the home page header, a view inflated once and added as a header of the paged game list
 * that the base fragment manages. The header has a top carousel, entry buttons, recommendation
 * sections and up to three advert images. Three requests fill it, each handled in its own
 * callback: a flat recommendation list split into sections, a hot-game list for the carousel, and
 * an advert list. The carousel advances through one self-renewing message on `handler`. Resume,
 * touch release and stop cancel that message or start it again, and clicks open the matching
 * activities. Lower list pages come through `loadingGame` and `parseGameBean`.
 */
package com.dradevel.mobile.gamehall.fm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.ControlBean;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.category.CategoryActivity;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.gift.GiftActivity;
import com.dradevel.mobile.gamehall.gift.GiftDetailActivity;
import com.dradevel.mobile.gamehall.homepage.HomePageTopControl;
import com.dradevel.mobile.gamehall.homepage.HomeTopGameFragmentStatePagerAdapter;
import com.dradevel.mobile.gamehall.homepage.HomepageHuodongActivity;
import com.dradevel.mobile.gamehall.homepage.HuodongActivity;
import com.dradevel.mobile.gamehall.homepage.LinePageIndicator;
import com.dradevel.mobile.gamehall.homepage.LuntanActivity;
import com.dradevel.mobile.gamehall.listener.OnAnquItemClickListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.news.NewsActivity;
import com.dradevel.mobile.gamehall.news.NewsDetailActivity;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.view.ChildViewPager;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.dradevel.mobile.gamehall.wrap.HomeGiftCommContainer;
import com.dradevel.mobile.gamehall.wrap.HomeNewsCommContainer;
import com.dradevel.mobile.gamehall.wrap.SubspecialzoneCommContainer;
import com.dradevel.mobile.gamehall.wrap.TuijianGameCommContainer;
import com.dradevel.mobile.gamehall.wrap.ZhuanquCommContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the home tab: the header is built in `onCreateGameListView`, and the game list
 * below it is paged by the base class using the two overrides at the end.
 */
public class HomePageFragment extends LoadMoreGameCompleteFm implements
		AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = HomePageFragment.class.getSimpleName();
	/**
	 * Root of the inflated header layout; every `findViewById` lookup here goes through it, so it
	 * must be inflated before any setup method runs.
	 */
	private View mHeadViewpage; // viewpage的添加的view
	private HomeTopGameFragmentStatePagerAdapter topPagerAdapter;// viewpage适配器
	private ChildViewPager topScrollViewPager;
	private LinePageIndicator indicator;
	/**
	 * Carousel data shared by the load callback, the auto-advance handler, tap handling and the
	 * pager adapter; it starts empty rather than null and is cleared before each refill.
	 */
	private List<GeneralItemBean> mTopscrollGames = new ArrayList<GeneralItemBean>();
	/**
	 * Dot images, one per carousel item; this stays null until the first successful carousel load.
	 */
	private List<ImageView> mTopPointList;// 小圆点数据
	private ArrayList<GeneralItemBean> homeBeans, adverBeans;
	private ImageView topAdvimg, middleAdvimg, bottomAdvImge;
	// -----------------------------------------首页滚动条--------------------------------------------
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Message 1 moves the carousel one page forward and wraps at the end. With 3 items the
		// page goes 0→1→2→0. It then posts itself again 5 seconds later, so one pending message
		// keeps the loop going. Callers remove message 1 before sending to avoid running two loops
		// at once.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mTopscrollGames != null && mTopscrollGames.size() > 0) {
					int totalcount = mTopscrollGames.size();
					if (totalcount > 0) {
						topScrollViewPager.setCurrentItem(
								(topScrollViewPager.getCurrentItem() + 1)
										% totalcount, true);
						sendEmptyMessageDelayed(1, 5 * 1000);// handler自带方法实现定时器,5秒自动跳轉下一页
					}
				}
				break;
			}
		};
	};

	private LinearLayout game_fenlei, game_gift, zixun_news, game_hot,
			game_paihang, game_luntan, game_pingce, game_huodong, zixunMorelly,
			giftMorelly, pingceMorelly, huodongMorelly, paihangMorelly;
	private ZhuanquCommContainer zhuanquComm, huodongComm;
	private TuijianGameCommContainer uptuijianGameComm, dwTuijianGameComm;
	private HomeNewsCommContainer homeNewsComm, homePingceComm;
	private HomeGiftCommContainer homegiftComm;
	private SubspecialzoneCommContainer subhuodongComm, subzhuanquComm; // 活动和专题的子列表
	/**
	 * Section lists filled by `setSectiondatas`; the click listeners read them by position, so
	 * each container's items must stay in the same order as its list.
	 */
	private ArrayList<GeneralItemBean> newestList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> uprecgameList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> dwrecgameList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> recgiftList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> pingceList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> zhuanquList = new ArrayList<GeneralItemBean>();
	/**
	 * The `pri*` lists hold only the first item of the special-zone and activity sections, which
	 * is shown large. The `sub*` lists hold the rest of each section. `zhuanquList` and
	 * `huodongList` hold the whole section.
	 */
	private ArrayList<GeneralItemBean> prizhuanquList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> subzhuanquList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> huodongList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> prihuodongList = new ArrayList<GeneralItemBean>();
	private ArrayList<GeneralItemBean> subhuodongList = new ArrayList<GeneralItemBean>();

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Creates the home fragment with its display name under the "name" argument.
	 */
	public static Fragment newInstance() {
		Bundle bundle = new Bundle();
		Fragment fragment = new HomePageFragment();
		bundle.putString("name", "最新推荐");
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 
	 * 设置资讯、分类、热门、开服等页面中图片的点击
	 */
	private void setEntryImageViews() {
		zixun_news = (LinearLayout) mHeadViewpage
				.findViewById(R.id.zixun_news);
		game_fenlei = (LinearLayout) mHeadViewpage
				.findViewById(R.id.game_fenlei);
		game_hot = (LinearLayout) mHeadViewpage.findViewById(R.id.game_hot);
		game_gift = (LinearLayout) mHeadViewpage.findViewById(R.id.game_gift);
		game_paihang = (LinearLayout) mHeadViewpage
				.findViewById(R.id.game_paihang);
		game_pingce = (LinearLayout) mHeadViewpage
				.findViewById(R.id.game_pingce);
		game_huodong = (LinearLayout) mHeadViewpage
				.findViewById(R.id.game_huodong);
		game_luntan = (LinearLayout) mHeadViewpage
				.findViewById(R.id.game_luntan);
		game_fenlei.setOnClickListener(this);
		game_hot.setOnClickListener(this);
		game_gift.setOnClickListener(this);
		game_paihang.setOnClickListener(this);
		zixun_news.setOnClickListener(this);
		game_pingce.setOnClickListener(this);
		game_huodong.setOnClickListener(this);
		game_luntan.setOnClickListener(this);
	}

	/**
	 * 
	 * 设置资讯，游戏、专题，礼包、开服、活动等中的图片的点击
	 */
	private void setRecommendViews() {
		homeNewsComm = (HomeNewsCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_zuixinCon);
		homeNewsComm
				.setItemLayout(R.layout.summary_homenewslist_item);
		zhuanquComm = (ZhuanquCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_zhuanticon);
		zhuanquComm
				.setItemLayout(R.layout.summary_zhuantilist_item);
		uptuijianGameComm = (TuijianGameCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_tuijiangame1);
		uptuijianGameComm
				.setItemLayout(R.layout.summary_tuijiangamelist_item);
		dwTuijianGameComm = (TuijianGameCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_tuijiangame2);
		dwTuijianGameComm
				.setItemLayout(R.layout.summary_tuijiangamelist_item);
		homegiftComm = (HomeGiftCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_tuijiangift);
		homegiftComm.setItemLayout(R.layout.summary_homegift_item);
		homePingceComm = (HomeNewsCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_pingcelist);
		homePingceComm
				.setItemLayout(R.layout.summary_homenewslist_item);
		huodongComm = (ZhuanquCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_huodonglist);
		huodongComm
				.setItemLayout(R.layout.summary_zhuantilist_item);
		subhuodongComm = (SubspecialzoneCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_subhuodong);
		subhuodongComm
				.setItemLayout(R.layout.summary_subzhuanti_item);
		subzhuanquComm = (SubspecialzoneCommContainer) mHeadViewpage
				.findViewById(R.id.homepage_subzhuanti);
		subzhuanquComm
				.setItemLayout(R.layout.summary_subzhuanti_item);
		zixunMorelly = (LinearLayout) mHeadViewpage
				.findViewById(R.id.zixunMorelly);
		zixunMorelly.setOnClickListener(this);
		giftMorelly = (LinearLayout) mHeadViewpage
				.findViewById(R.id.giftMorelly);
		giftMorelly.setOnClickListener(this);
		pingceMorelly = (LinearLayout) mHeadViewpage
				.findViewById(R.id.pingceMorelly);
		pingceMorelly.setOnClickListener(this);
		huodongMorelly = (LinearLayout) mHeadViewpage
				.findViewById(R.id.huodongMorelly);
		huodongMorelly.setOnClickListener(this);
		paihangMorelly = (LinearLayout) mHeadViewpage
				.findViewById(R.id.paihangMorelly);
		paihangMorelly.setOnClickListener(this);
		topAdvimg = (ImageView) mHeadViewpage
				.findViewById(R.id.advertise_topimg);
		middleAdvimg = (ImageView) mHeadViewpage
				.findViewById(R.id.advertise_middleimg);
		bottomAdvImge = (ImageView) mHeadViewpage
				.findViewById(R.id.advertise_bottomimg);
	}

	@Override
	public void onCreateGameListView(LoadMoreListView gameListView) {
		// The header is inflated without a parent, so it takes no layout params from a container
		// and is attached later by `addHeaderView`. Setup calls come before the loads they serve:
		// containers before recommendations, and the pager before carousel data.
		mHeadViewpage = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_homepage, null);
		setRecommendViews();
		loadHomeRecommends();
		setEntryImageViews();
		setTopscrollView();
		loadTopscrollDatas();
		loadHomeAdvertise();
	}

	/**
	 * 
	 * 请求广告位的数据。
	 */
	private void loadHomeAdvertise() {
		Anqu_HttpClient.requestHomeAdvertise(new Anqu_HttpListener() {

			@Override
			public void onResult(BeanParent bean) {

				// `getActivity()` is null once the fragment has detached; the callback then drops
				// the result instead of touching views or starting activities.
				if (getActivity() != null && bean.isSucess()) {
					GeneralDataList.NewsList homebeanlist = (GeneralDataList.NewsList) bean;
					adverBeans = (ArrayList<GeneralItemBean>) homebeanlist
							.getResult();
					setAdvertisedatas(adverBeans);
				}
			}
		});
	}

	/**
	 * Requests the flat home recommendation list and hands it to `setSectiondatas` when the
	 * fragment is still attached and the response reports success.
	 */
	private void loadHomeRecommends() {
		Anqu_HttpClient.requestHomeRecommendList(new Anqu_HttpListener() {

			@Override
			public void onResult(BeanParent bean) {

				if (getActivity() != null && bean.isSucess()) {
					GeneralDataList.NewsList homebeanlist = (GeneralDataList.NewsList) bean;
					homeBeans = (ArrayList<GeneralItemBean>) homebeanlist
							.getResult();
					setSectiondatas(homeBeans);
				}
			}
		});
	}

	/**
	 * Shows one advert image and wires its click by `systemtype`: 1 opens the news detail with the
	 * whole bean, and 2 opens `HuodongActivity` with the advert's URL, thumbnail and title. Any
	 * other type shows the image with no click listener set here.
	 */
	private void setAdvItem(ImageView advimg, final GeneralItemBean advbean) {
		advimg.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(advbean.getThumb(), advimg,
				ImageConfig.img_list_item_icon);
		if (advbean.getSystemtype() == 1) {
			advimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							NewsDetailActivity.class);
					intent.putExtra("newsBean", advbean);
					AndroidUtils.startActivity(getActivity(), intent);
				}
			});
		} else if (advbean.getSystemtype() == 2) {
			advimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 广告类型为2时，以网页方式打开url
					Intent intent = new Intent(getActivity(),
							HuodongActivity.class);
					intent.putExtra("url", advbean.getArcurl());
					intent.putExtra("title", "详 情");
					intent.putExtra("image", advbean.getThumb());
					intent.putExtra("desc", advbean.getTitle());
					startActivity(intent);
					// The activity is started through this fragment, then
					// `IntentUtils.startSubActivity` is called on the hosting activity's parent.
					IntentUtils.startSubActivity(getActivity().getParent());
				}
			});
		}
	}

	/**
	 * Fills the advert slots in order: top, then middle, then bottom. A count of 1, 2 or 3 fills
	 * that many slots. A count of 0 or more than 3 fills none, and slots left unfilled keep the
	 * visibility set in the layout.
	 */
	private void setAdvertisedatas(ArrayList<GeneralItemBean> advertises) {
		try {
			int totaladv = advertises.size();
			if (totaladv == 1) {
				setAdvItem(topAdvimg, advertises.get(0));
			} else if (totaladv == 2) {
				setAdvItem(topAdvimg, advertises.get(0));
				setAdvItem(middleAdvimg, advertises.get(1));
			} else if (totaladv == 3) {
				setAdvItem(topAdvimg, advertises.get(0));
				setAdvItem(middleAdvimg, advertises.get(1));
				setAdvItem(bottomAdvImge, advertises.get(2));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openUrl(String urlStr) {
		Uri url = Uri.parse(urlStr);
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		intent.setClassName("com.android.browser",
				"com.android.browser.BrowserActivity");
		startActivity(intent);
	}

	/**
	 * The response is one flat list made of consecutive sections: news, special zone, games,
	 * gifts, reviews and activities. The first item of each section carries that section's item
	 * count in `getDatatotal`, and each section starts where the previous one ends. Example:
	 * counts 3, 4, 6, 2, 3 and 4 give news 0–2, zone 3–6, games 7–12, gifts 13–14, reviews 15–17
	 * and activities 18–21.
	 */
	private void setSectiondatas(ArrayList<GeneralItemBean> beanlist) {
		
		try {
			// 每一段的第一项给出该段的条目数
			int newestAccount = beanlist.get(0).getDatatotal();
			// `newestAccount` is both the size of the news section and the index where the zone
			// section starts.
			int zhuanquAccount = beanlist.get(newestAccount).getDatatotal();
			int zhuantiLimit = newestAccount + zhuanquAccount;
			int tuijianAccount = beanlist.get(zhuantiLimit).getDatatotal();
			// Integer halving: with 6 games the upper group gets 3 and the lower group gets 3.
			// With 5 games the upper group gets 2 and the lower group gets 3.
			int halftuiAcc = tuijianAccount / 2;
			/**
			 * 获取最新资讯数据
			 */
			for (int i = 0; i < newestAccount; i++) {
				newestList.add(i, beanlist.get(i));
			}
			homeNewsComm.loadedData(newestList);
			homeNewsComm.setOnAnquItemClickListener(new OnAnquItemClickListener() {

				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(getActivity(),
							NewsDetailActivity.class);
					intent.putExtra("newsBean", newestList.get(position));
					AndroidUtils.startActivity(getActivity(), intent);
				}
			});

			// If the zone section's first item is null, the method stops here; news stays shown
			// and every later section stays empty.
			if(beanlist.get(newestAccount)==null)
			{
				return;
			}
			// The zone header item goes to both lists. The loop below adds the other zone items to
			// `zhuanquList` at index 1 onward and to `subzhuanquList` from index 0. In the
			// example, items 4–6 become sub entries 0–2.
			prizhuanquList.add(0, beanlist.get(newestAccount));
			zhuanquList.add(0, beanlist.get(newestAccount));
			/**
			 * 获取转区专题
			 */
			for (int j = newestAccount + 1; j < zhuantiLimit; j++) {
				zhuanquList.add(j - newestAccount, beanlist.get(j));
				subzhuanquList.add(j - newestAccount - 1, beanlist.get(j));
			}
			zhuanquComm.loadedData(prizhuanquList);
			zhuanquComm.setOnAnquItemClickListener(new OnAnquItemClickListener() {

				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(getActivity(),
							NewsDetailActivity.class);
					intent.putExtra("newsBean", prizhuanquList.get(position));
					AndroidUtils.startActivity(getActivity(), intent);
				}
			});
			subzhuanquComm.loadedData(subzhuanquList);
			subzhuanquComm.setOnAnquItemClickListener(new OnAnquItemClickListener() {

				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(getActivity(),
							NewsDetailActivity.class);
					intent.putExtra("newsBean", subzhuanquList.get(position));
					AndroidUtils.startActivity(getActivity(), intent);
				}
			});

			/**
			 * 获取最新推荐的游戏，分成上下两组
			 */
			int halfTuijianacc = zhuantiLimit + halftuiAcc;
			int tuijianLimit = zhuantiLimit + tuijianAccount;
			for (int k = zhuantiLimit; k < halfTuijianacc; k++) {
				uprecgameList.add(k - zhuantiLimit, beanlist.get(k));
			}

			for (int l = halfTuijianacc; l < tuijianLimit; l++) {
				dwrecgameList.add(l - halfTuijianacc, beanlist.get(l));
			}
			uptuijianGameComm.loadedData(uprecgameList);
			dwTuijianGameComm.loadedData(dwrecgameList);
			uptuijianGameComm
					.setOnAnquItemClickListener(new OnAnquItemClickListener() {

						@Override
						public void onItemClick(int position) {
							// The game detail is started from the hosting activity's parent, not
							// from this fragment.
							IntentUtils.startDetail(getActivity().getParent(),
									uprecgameList.get(position));
						}
					});

			dwTuijianGameComm
					.setOnAnquItemClickListener(new OnAnquItemClickListener() {

						@Override
						public void onItemClick(int position) {
							IntentUtils.startDetail(getActivity().getParent(),
									dwrecgameList.get(position));
						}
					});

			// The gift count is read from the item right after the game section, at index 13 in
			// the example.
			int giftcount = beanlist.get(tuijianLimit).getDatatotal();
			int giftaccLimit = tuijianLimit + giftcount;
			for (int m = tuijianLimit; m < giftaccLimit; m++) {
				recgiftList.add(m - tuijianLimit, beanlist.get(m));
			}
			homegiftComm.loadedData(recgiftList);
			homegiftComm.setOnAnquItemClickListener(new OnAnquItemClickListener() {

				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(getActivity(),
							GiftDetailActivity.class);
					// Sends a new bean that copies only the fields the gift detail needs from the
					// list item. It is marked with `istaohao` "1", and the game id goes separately
					// as a string extra.
					GeneralItemBean giftBean = new GeneralItemBean();
					giftBean.setId(recgiftList.get(position).getId());
					giftBean.setNownum(recgiftList.get(position).getNownum());
					giftBean.setSum(recgiftList.get(position).getSum());
					giftBean.setShorttitle(recgiftList.get(position)
							.getShorttitle());
					giftBean.setThumb(recgiftList.get(position).getThumb());
					giftBean.setTitle(recgiftList.get(position).getTitle());
					giftBean.setIstaohao("1");
					intent.putExtra("giftBean", giftBean);
					intent.putExtra("homegiftgameid",
							recgiftList.get(position).getGameid() + "");
					AndroidUtils.startActivity(getActivity(), intent);
				}
			});

			// The review count is read at index 15 in the example, giving review items 15–17.
			int pingcecount = beanlist.get(giftaccLimit).getDatatotal();
			int pingceaccLimit = giftaccLimit + pingcecount;
			for (int o = giftaccLimit; o < pingceaccLimit; o++) {
				pingceList.add(o - giftaccLimit, beanlist.get(o));
			}
			homePingceComm.loadedData(pingceList);
			homePingceComm
					.setOnAnquItemClickListener(new OnAnquItemClickListener() {

						@Override
						public void onItemClick(int position) {
							Intent intent = new Intent(getActivity(),
									NewsDetailActivity.class);
							intent.putExtra("newsBean", pingceList.get(position));
							AndroidUtils.startActivity(getActivity(), intent);
						}
					});

			// The activity section uses the same layout as the zone section. Its first item goes
			// to `prihuodongList`, the rest go to `subhuodongList`, and all of them go to
			// `huodongList`. In the example these are items 18, 19–21 and 18–21.
			int huodongcount = beanlist.get(pingceaccLimit).getDatatotal();
			// 活动段的第一项单独展示，其余放入子列表
			prihuodongList.add(0, beanlist.get(pingceaccLimit));
			huodongList.add(0, beanlist.get(pingceaccLimit));
			// The loop bound is absolute, so a count of 1 adds nothing to the sub list, and a
			// count of 0 adds nothing beyond the first item.
			for (int p = pingceaccLimit + 1; p < pingceaccLimit + huodongcount; p++) {
				subhuodongList.add(p - pingceaccLimit - 1, beanlist.get(p));
				huodongList.add(p - pingceaccLimit, beanlist.get(p));
			}
			huodongComm.loadedData(prihuodongList);
			huodongComm
					.setOnAnquItemClickListener(new OnAnquItemClickListener() {

						@Override
						public void onItemClick(int position) {
							// Activity entries open as a page in `HuodongActivity` from the item's
							// URL, passing the thumbnail and title as image and description.
							Intent intent = new Intent(getActivity(),
									HuodongActivity.class);
							intent.putExtra("url",
									prihuodongList.get(position).getArcurl());
							intent.putExtra("title", "活动详情");
							intent.putExtra("image",
									prihuodongList.get(position).getThumb());
							intent.putExtra("desc",
									prihuodongList.get(position).getTitle());
							startActivity(intent);
							IntentUtils.startSubActivity(getActivity()
									.getParent());
						}
					});

			subhuodongComm.loadedData(subhuodongList);
			subhuodongComm
					.setOnAnquItemClickListener(new OnAnquItemClickListener() {

						@Override
						public void onItemClick(int position) {
							Intent intent = new Intent(getActivity(),
									HuodongActivity.class);
							intent.putExtra("url",
									subhuodongList.get(position).getArcurl());
							intent.putExtra("title", "活动详情");
							intent.putExtra("image",
									subhuodongList.get(position).getThumb());
							intent.putExtra("desc",
									subhuodongList.get(position).getTitle());
							startActivity(intent);
							IntentUtils.startSubActivity(getActivity()
									.getParent());
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 首页头部ViewPager
	 */
	private void setTopscrollView() {
		topScrollViewPager = (ChildViewPager) mHeadViewpage
				.findViewById(R.id.newnow_top_viewpage);
		ViewGroup.LayoutParams layoutParams = topScrollViewPager
				.getLayoutParams();
		// The width is the screen width minus the content margin on both sides. The height keeps a
		// 700:260 ratio, so a width of 1000 px gives (int)(260 × 1000 / 700.0) = 371 px.
		layoutParams.width = GameHallApplication.getScreenWidth()
				- getResources()
						.getDimensionPixelOffset(R.dimen.content_margin_nomal)
				* 2;
		layoutParams.height = (int) (260 * (layoutParams.width / 700.0f));

		// The pager adapter is built from this fragment's fragment manager and gets its data later
		// in `refreshHeadGallery`.
		topPagerAdapter = new HomeTopGameFragmentStatePagerAdapter(
				getFragmentManager());
		topScrollViewPager.setAdapter(topPagerAdapter);
		topScrollViewPager.setOnPageChangeListener(this);
		indicator = (LinePageIndicator) mHeadViewpage
				.findViewById(R.id.indicator);
		indicator.setViewPager(topScrollViewPager);
		mitemListView.addHeaderView(mHeadViewpage);// 滑动条部分是否固定，添加之后就跟随着item滑动，而不是固定
	}

	/**
	 * 从服务器上获取头部滚动条部分的数据
	 */
	private void loadTopscrollDatas() {
		Anqu_HttpClient.requestHotGames(new Anqu_HttpListener() {

			@Override
			public void onResult(BeanParent bean) {
				// The fragment may have detached while the request was running; it then returns
				// before anything uses the activity or resources.
				if (getActivity() == null || isDetached())
					return;
				if (bean.isSucess()) {
					GeneralDataList.HotGames games = (GeneralDataList.HotGames) bean;
					mTopscrollGames.clear();
					if (games != null && games.getResult() != null
							&& games.getResult().size() > 0) {
						mTopscrollGames.addAll(games.getResult());
					}
					// An empty result leaves the carousel with no data, no dots and no
					// auto-advance.
					if (mTopscrollGames.size() == 0) {

					} else {
						mTopPointList = new ArrayList<ImageView>();
						// Each dot starts in the unselected drawable, sized from `point_wh` with a
						// 5 px top margin, and is placed inside its own wrapping layout.
						for (int i = 0; i < mTopscrollGames.size(); i++) {
							LinearLayout layout = new LinearLayout(
									getActivity());
							LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							params_lin.bottomMargin = (int) getActivity()
									.getResources().getDimension(R.dimen.linbottom);
							layout.setLayoutParams(params_lin);
							int pointWh = (int) getActivity().getResources()
									.getDimension(R.dimen.point_wh);
							ImageView imageView = new ImageView(getActivity());
							@SuppressWarnings("deprecation")
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.FILL_PARENT,
									RelativeLayout.LayoutParams.FILL_PARENT);
							params.width = pointWh;
							params.height = pointWh;
							params.topMargin = 5;
							imageView.setLayoutParams(params);
							imageView.setImageResource(R.drawable.point_gray_night);
							mTopPointList.add(imageView);
							layout.addView(imageView);
						}
						// Dot 0 is marked selected to match the pager's first page.
						mTopPointList.get(0).setImageResource(R.drawable.point_gray);
						// The adapter update is posted to the pager's message queue, so it runs on
						// the UI thread after this callback returns.
						topScrollViewPager.post(new Runnable() {

							@Override
							public void run() {
								refreshHeadGallery();
							}
						});
						handler.sendEmptyMessageDelayed(1, 5 * 1000); // 设置事件5s后执行
					}
				} else {
					AndroidUtils.showToast(
							GameHallApplication.getGlobeContext(),
							"网络不给力，请您稍后重启应用加载。");
				}
			}
		});
	}

	/**
	 * 刷新头部滚动视图
	 */
	private void refreshHeadGallery() {
		if (!isDetached()) {
			topPagerAdapter.setDatas(mTopscrollGames);
			topPagerAdapter.notifyDataSetChanged();
			topScrollViewPager.setOnTouchListener(new View.OnTouchListener() {
				// Per-gesture state kept in the listener: the down point, the latest point, and
				// the start and last-move times in milliseconds.
				float x = 0, y = 0, dx = 0, dy = 0;
				long start = 0, end = 0;
				float min_move = GameHallApplication.getGlobeContext()
						.getResources().getDimensionPixelOffset(R.dimen.click_move_dx);

				public boolean onTouch(View v, MotionEvent event) {
					// Asks the parent list not to intercept this touch stream, so dragging inside
					// the carousel moves the pager, not the list.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = event.getX();
						y = event.getY();
						dx = event.getX();
						dy = event.getY();
						start = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						dx = event.getX();
						dy = event.getY();					
						// A tap means the finger moved less than `click_move_dx` on both axes,
						// with under 180 ms between the down time and the last move time. `end`
						// only changes on a move event. A press released with no move therefore
						// compares an earlier `end` against `start`, giving a gap of zero or less,
						// which counts as a tap.
						if (Math.abs(x - dx) < min_move && Math.abs(y - dy) < min_move
								&& ((end - start) < 180)) {
							int item = topScrollViewPager.getCurrentItem();
							onClickTopItem(item);
						}
						// Auto-advance is rescheduled on every touch release, whether it was a tap
						// or a swipe, in place of any step still pending.
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 5 * 1000); // 设置事件5s后执行,无论什么情况下的事件都执行
						break;
					case MotionEvent.ACTION_MOVE:
						dx = event.getX();
						dy = event.getY();
						end = System.currentTimeMillis();
						// Auto-advance stops only when the finger has moved on both axes; the
						// release above starts it again.
						if (Math.abs(x - dx) > 0 && Math.abs(y - dy) > 0) {
							handler.removeMessages(1);
						}
						break;
					default:
						break;
					}
					// Returning false leaves the event for the pager's own handling, so swiping
					// still works.
					return false;
				}
			});
		}
	}

	/**
	 * 点击滚动条事件(展示内容)
	 * 
	 * @param position
	 */
	private void onClickTopItem(int position) {
		if (!GameHallApplication.isNetworkEnable()) {
			AndroidUtils.showToast("网络连接不可用，请您检查网络设置。");
			return;
		}
		if (mTopscrollGames == null || mTopscrollGames.size() <= position)
			return;
		GeneralItemBean game = mTopscrollGames.get(position);
		AnquLog.Log_V(TAG, "onClickTopItem--首页推荐的news id="
				+ game.getShorttitle());
		IntentUtils.startNewsDetail(getActivity().getParent(), game);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Marks the dot at the selected page and resets all the others; the dots are indexed the
		// same way as the pages.
		for (int i = 0; i < mTopPointList.size(); i++) {
			if (i == position) {
				mTopPointList.get(i).setImageResource(R.drawable.point_gray);
			} else {
				mTopPointList.get(i).setImageResource(R.drawable.point_gray_night);
			}
		}
	}// 小圆点

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the checks below only route this fragment's
		// header views.
		super.onClick(v);
		ControlBean bean = null;
		if (v.getId() == R.id.gcenter_greneral_loadingtext) {

		} else if (v.getId() == R.id.zixun_news || v.getId() == R.id.zixunMorelly) {
			Intent intent = new Intent(getActivity(), NewsActivity.class);
			intent.putExtra("back", 1);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		} else if (v.getId() == R.id.game_fenlei) {
			Intent intent = new Intent(getActivity(), CategoryActivity.class);
			intent.putExtra("back", 1);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		} else if (v.getId() == R.id.game_hot) {
			// Hot and ranking entries do not open an activity directly. They set a flag, 1 or 8,
			// that the shared block at the end passes as `homepage_key` to `HomePageTopControl`.
			bean = new ControlBean();
			bean.setFlag(1);
		} else if (v.getId() == R.id.game_gift || v.getId() == R.id.giftMorelly) {
			Intent intent = new Intent(getActivity(), GiftActivity.class);
			intent.putExtra("back", 1);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		} else if (v.getId() == R.id.game_paihang || v.getId() == R.id.paihangMorelly) {
			bean = new ControlBean();
			bean.setFlag(8);
		} else if (v.getId() == R.id.game_luntan) {
			Intent intent = new Intent(getActivity(), LuntanActivity.class);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		} else if (v.getId() == R.id.game_huodong || v.getId() == R.id.huodongMorelly) {
			Intent intent = new Intent(getActivity(), HomepageHuodongActivity.class);
			// Passes the full activity section built in `setSectiondatas`, which is empty if the
			// recommendation request has not completed.
			intent.putExtra("huodongsBean", huodongList);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		} else if (v.getId() == R.id.game_pingce || v.getId() == R.id.pingceMorelly) {
			Intent intent = new Intent(getActivity(), NewsActivity.class);
			intent.putExtra("back", 1);
			// The review entries open `NewsActivity` with `defaultItem` 7 and start it from the
			// hosting activity. Unlike the other branches, they make no `startSubActivity` call.
			intent.putExtra("defaultItem", 7);
			getActivity().startActivity(intent);
		}
		if (bean != null) {
			Intent intent = new Intent(getActivity(), HomePageTopControl.class);
			intent.putExtra("homepage_key", bean.getFlag());
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		}
	}

	@Override
	public void onResume() {
		// Page tracking: `onPageStart` here and `onPageEnd` in `onPause` must use the same page
		// name so the analytics library pairs them.
		MobclickAgent.onPageStart("首页"); // 统计页面
		super.onResume();
		// Restarts auto-advance only once carousel data exists. Any pending message is removed
		// first so that only one advance loop runs after returning to the page.
		if (mTopscrollGames != null && mTopscrollGames.size() > 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5 * 1000);// 设置事件5s后执行;
		}
	}
	


	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("首页");
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes the pending advance so the carousel stops changing pages while the fragment is
		// not visible; `onResume` starts it again.
		handler.removeMessages(1);
	}

	@Override
	public void loadingGame(int page, Anqu_HttpListener listener) {
		Anqu_HttpClient.requestHomeGame(listener, page);
	}

	@Override
	public List<GeneralItemBean> parseGameBean(BeanParent bean) {
		GeneralDataList.GamesData gamesData = (GeneralDataList.GamesData) bean;
		AnquLog.Log_V(TAG, "推荐游戏返回数目=" + gamesData.getResult().size());
		return gamesData.getResult();
	}
}
