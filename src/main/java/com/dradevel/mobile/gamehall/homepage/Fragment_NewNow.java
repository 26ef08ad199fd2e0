/*
 * Builds the home page's latest-recommendations list, with a header above it that holds a rotating
 * banner of hot games and four shortcut tiles. onCreateGameListView inflates the header, sizes the
 * banner pager and attaches a Homepage_adaput to it. It then calls loadAllDatas, whose response
 * fills mHotGames, builds one dot per game, posts refreshHeadGallery to give the games to the
 * adapter, and starts the 5-second auto-advance through message 1 of handler. The pager's touch
 * listener, onResume and onStop cancel or restart that message. The list pages below the header
 * come from loadingGame and parseGameBean.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.bean.GameList;
import com.dradevel.mobile.gamehall.bean.RecommendGames;
import com.dradevel.mobile.gamehall.category.CategoryActivity;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.gamecenter.ChildViewPager;
import com.dradevel.mobile.gamehall.gift.GiftActivity;
import com.dradevel.mobile.gamehall.homepagetopcontrol.ControlBean;
import com.dradevel.mobile.gamehall.homepagetopcontrol.HomePageTopControl;
import com.dradevel.mobile.gamehall.network.Nt_HttpClient;
import com.dradevel.mobile.gamehall.network.Nt_HttpListener;
import com.dradevel.mobile.gamehall.ui.LoadMoreCompleteFm;
import com.dradevel.mobile.gamehall.ui.LoadMoreListView;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 最新推荐(有页头)
 */
public class Fragment_NewNow extends LoadMoreCompleteFm implements
		AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Stores the page title under the "name" argument before the fragment is attached.
	 */
	public static Fragment newInstance() {
		Fragment fragment = new Fragment_NewNow();
		Bundle bundle = new Bundle();
		bundle.putString("name", "最新推荐");
		fragment.setArguments(bundle);
		return fragment;
	}

	private View mHeadViewpage;

	@Override
	public void onCreateGameListView(LoadMoreListView gameListView) {
		// The header is inflated with a null parent, so the layout_* attributes on its XML root
		// are not applied.
		mHeadViewpage = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_newnow, null);

		game_fenlei = (LinearLayout) mHeadViewpage
				.findViewById(R.id.game_fenlei);
		game_hot = (LinearLayout) mHeadViewpage.findViewById(R.id.game_hot);
		game_gift = (LinearLayout) mHeadViewpage.findViewById(R.id.game_gift);
		game_paihang = (LinearLayout) mHeadViewpage
				.findViewById(R.id.game_paihang);

		// All four tiles go to onClick, which tells them apart by view id.
		game_fenlei.setOnClickListener(this);
		game_hot.setOnClickListener(this);
		game_gift.setOnClickListener(this);
		game_paihang.setOnClickListener(this);

		mViewPager = (ChildViewPager) mHeadViewpage
				.findViewById(R.id.newnow_top_viewpage);
		ViewGroup.LayoutParams mLayoutParams = mViewPager.getLayoutParams();

		// The width is the screen width less the standard margin on both sides, and the height
		// follows at 260/700 of it. For example, a 1080 px screen with a 24 px margin gives 1032
		// px, and 260 × 1032 / 700 ≈ 383.3 is truncated to 383 px.
		mLayoutParams.width = GameHallApplication.getScreenWidth()
				- getResources().getDimensionPixelOffset(
						R.dimen.content_margin_nomal) * 2;
		// 页头按 700:260 的比例显示
		mLayoutParams.height = (int) (260f * (mLayoutParams.width / 700f));

		// The adapter starts with no pages; they appear only once refreshHeadGallery passes it the
		// loaded games.
		hotfragment_adaput = new Homepage_adaput(getFragmentManager());
		mViewPager.setAdapter(hotfragment_adaput);
		mViewPager.setOnPageChangeListener(this);

		indicator = (LinePageIndicator) mHeadViewpage
				.findViewById(R.id.indicator);

		indicator.setViewPager(mViewPager);

		// The header is added before any data arrives, so it sits above the first page of games
		// from the start.
		mGameListView.addHeaderView(mHeadViewpage);
		// Banner data is requested only here, once each time the header is created.
		loadAllDatas();
	}

	/**
	 * This list is shared by the adapter, the auto-advance handler, onClickTopItem and onResume.
	 * It is cleared and refilled on each successful response.
	 */
	private List<RecommendGames.HotGame> mHotGames = new ArrayList<RecommendGames.HotGame>();// 热门游戏数据
	LinearLayout game_fenlei, game_hot, game_gift, game_paihang;
	Homepage_adaput hotfragment_adaput;
	ChildViewPager mViewPager;
	List<ImageView> mPointList;
	LinePageIndicator indicator;

	private void loadAllDatas() {

		// 加载页头广告数据
		Nt_HttpClient.requestHotGames(new Nt_HttpListener() {

			@Override
			public void onResult(BeanParent bean) {
				// The response can arrive after the fragment has left its activity; returning here
				// keeps the code from using getActivity() when there is none.
				if (getActivity() == null || isDetached()) {
					return;
				}
				// A failed response returns before the clear below, so mHotGames keeps whatever it
				// held before.
				if (!bean.isSucess()) {
					ToastUtil.showToast(GameHallApplication.getGlobeContext(),
							"网络不给力，请您稍后重启应用加载。");
					return;
				}
				GameList.HotGames games = (GameList.HotGames) bean;
				mHotGames.clear();

				if (games != null && games.getResult() != null
						&& games.getResult().size() > 0) {
					mHotGames.addAll(games.getResult());
				}
				// With no games, the timer is never started and the adapter is not refreshed.
				if (mHotGames.size() == 0) {
					return;
				}

				// One dot is built per game, each inside its own wrapper layout with a bottom
				// margin; point_gray_night is the unselected look.
				mPointList = new ArrayList<ImageView>();

				for (int i = 0; i < mHotGames.size(); i++) {

					LinearLayout layout = new LinearLayout(getActivity());
					LinearLayout.LayoutParams params_lin = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params_lin.bottomMargin = (int) getActivity()
							.getResources().getDimension(R.dimen.linbottom);
					layout.setLayoutParams(params_lin);
					int pointWh = (int) getActivity().getResources()
							.getDimension(R.dimen.point_wh);

					ImageView imageView = new ImageView(getActivity());

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.width = pointWh;
					params.height = pointWh;
					// This top margin is in raw pixels, not a dimension resource.
					params.topMargin = 5;
					imageView.setLayoutParams(params);

					imageView.setImageResource(R.drawable.point_gray_night);
					mPointList.add(imageView);
					layout.addView(imageView);

				}

				// The first dot is marked as selected because the pager starts on page 0.
				mPointList.get(0).setImageResource(R.drawable.point_gray);

				// The adapter update is posted to the pager's queue, so it runs after the current
				// UI work.
				mViewPager.post(new Runnable() {
					public void run() {
						refreshHeadGallery();
					}
				});
					// The first auto-advance fires 5000 ms after the data arrives; unlike
					// onResume, this does not remove a pending message first.
					handler.sendEmptyMessageDelayed(1, 5000);
			}
		});
	}

	private void refreshHeadGallery() {
		if (isDetached()==true) {
			return;
		}
		// setDatas rebuilds every page fragment, and notifyDataSetChanged makes the pager show the
		// new ones.
		hotfragment_adaput.setDatas(mHotGames);
		hotfragment_adaput.notifyDataSetChanged();
		// The listener is replaced on each refresh. It only watches the events and leaves them to
		// the pager.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			float x = 0;
			float y = 0;
			float dx = 0;
			float dy = 0;
			long start = 0;
			long end = 0;
			// This is the movement tolerance, in pixels, below which a press still counts as a
			// tap.
			float min_move = GameHallApplication.getGlobeContext()
					.getResources()
					.getDimensionPixelOffset(R.dimen.click_move_dx);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asking the parent not to intercept stops the surrounding list from taking drags
				// that start on the banner.
				v.getParent().requestDisallowInterceptTouchEvent(true);// 通知父控件不拦截
				switch (event.getAction()) {
				// On press, the start point and time are recorded, and dx/dy are reset so that a
				// press with no movement compares as equal.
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

					// A release counts as a tap when both axes moved less than min_move and end −
					// start is under 180 ms; end is updated only by ACTION_MOVE. For example, with
					// min_move 10, a press at x=100 released at x=104 moves 4 < 10.
					if (Math.abs(x - dx) < min_move
							&& Math.abs(y - dy) < min_move && end - start < 180) {
						// 点击头的游戏项，为游戏详情。
						int item = mViewPager
								.getCurrentItem();
						onClickTopItem(item);
					}
					
					// Each release restarts the countdown, so the banner waits a full 5 seconds
					// after the user lets go.
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 5000);
					break;
				case MotionEvent.ACTION_MOVE:
					dx = event.getX();
					dy = event.getY();
					end = System.currentTimeMillis();
					// Only a move that changes both x and y cancels auto-advance, and it stays off
					// until the next release.
					if (Math.abs(x - dx) > 0 && Math.abs(y - dy) > 0) {
						handler.removeMessages(1);// 拖拽，移除头部自动切换
					}
					break;
				}
				// Returning false leaves the event to the ViewPager's own swipe handling.
				return false;
			}
		});
	}

	/**
	 * 页头点击
	 * 
	 * @param position
	 */
	public void onClickTopItem(int position) {
		if (!GameHallApplication.isNetworkEnable()) {
			ToastUtil.showToast("网络连接不可用，请您检查网络设置。");
			return;
		}
		// Checking the size first means a page index beyond the current list opens nothing.
		if (mHotGames != null && mHotGames.size() > position) {
			RecommendGames.HotGame game = mHotGames.get(position);

			IntentUtils.startDetail(getActivity().getParent(), game.getShorttitle() + "",
					game.getDescription());
		}
	}
	
	

	/**
	 * super runs first, so the base class still gets every click. Both the hot and the ranking
	 * tile only set a flag, and the shared block at the end opens HomePageTopControl with it under
	 * "homepage_key".
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		ControlBean bean = null;

		if (v.getId() == R.id.gcenter_greneral_loadingtext) {
		} else if (v.getId() == R.id.game_fenlei) {

			Intent intent = new Intent(getActivity(), CategoryActivity.class);
			intent.putExtra("back", 1);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		} else if (v.getId() == R.id.game_hot) {

			bean = new ControlBean();
			bean.setFlag(1);

		} else if (v.getId() == R.id.game_gift) {
			Intent intent = new Intent(getActivity(), GiftActivity.class);
			intent.putExtra("back", 1);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		} else if (v.getId() == R.id.game_paihang) {
			bean = new ControlBean();
			bean.setFlag(8);
		}

		if (bean != null) {
			Intent intent = new Intent(getActivity(),HomePageTopControl.class);
			intent.putExtra("homepage_key", bean.getFlag());
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		}
	}

	@Override
	public void onResume() {
		// Page tracking starts here and ends in onPause under the same page name.
		MobclickAgent.onPageStart("首页");
		super.onResume();
		// Auto-advance restarts only when banner data already exists. Removing first stops a
		// pending message from starting a second chain.
		if (mHotGames != null && mHotGames.size() > 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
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
		// Advancing stops while the fragment is not visible; onResume starts it again.
		handler.removeMessages(1);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Highlights the dot for the newly selected page and greys out all the others.
		for (int i = 0; i < mPointList.size(); i++) {
			if (i == position) {
				mPointList.get(i).setImageResource(R.drawable.point_gray);
			} else
				mPointList.get(i).setImageResource(R.drawable.point_gray_night);
		}
	}

	/**
	 * Message 1 drives auto-advance, and each time it is handled it queues the next one, so the
	 * chain runs until the message is removed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// If the list has been emptied, the chain ends here because no next message is
				// sent.
				if (mHotGames == null || mHotGames.size() <= 0) {
					return;
				}
				int totalcount = mHotGames.size();
				if (totalcount > 0) {
					// 自动切换到下一页
					mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1)
							% totalcount, true);
					sendEmptyMessageDelayed(1, 5000);
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
	}

	@Override
	public void loadingGame(int page, Nt_HttpListener listener) {
		// The page number and the listener come from the base class; this method only chooses the
		// home-game request.
		Nt_HttpClient.requestHomeGame(listener, page);
	}

	@Override
	public List<GameBeans.Game> parseGameBean(BeanParent bean) {
		// The cast expects the response to be GamesData; its result list becomes this page's
		// games.
		GameList.GamesData gamesData = (GameList.GamesData) bean;
		return gamesData.getResult();
	}

}
