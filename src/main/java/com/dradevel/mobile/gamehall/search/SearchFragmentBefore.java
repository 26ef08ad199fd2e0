/*
 * Hot-word page shown before a search. On view creation it requests hot game names once. A
 * successful, non-empty result fills a ranked, clickable word list and a ChildViewPager of header
 * pages with a circle indicator. A word tap goes to the host through Message_Fragmet_Activity. A
 * tap on the header is hit-tested by x position to one of the page's four games and opens that
 * game's detail page. A failed response shows a network toast.
 */
package com.dradevel.mobile.gamehall.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.view.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentBefore extends Fragment {
	ChildViewPager viewPager;
	CirclePageIndicator indicator;
	LinearLayout search_content;
	List<Fragment> list;
	SearchHeadFragment headAdapter;
	/**
	 * Index of the next name to take while splitting names into header pages.
	 */
	int tempflag;
	Message_Fragmet_Activity msgFM;

	/**
	 * Called by SearchActivityNew before the fragment is shown; word taps dereference msgFM.
	 */
	public void setMessage_Fragmet_Activity(Message_Fragmet_Activity msg) {
		this.msgFM = msg;
	}

	public static Fragment newSearchFragmentBefore() {
		return new SearchFragmentBefore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the views found below are used by the asynchronous callback,
		// which can run after onCreateView returns.
		View view = inflater.inflate(R.layout.search_before_the_show, null);
		viewPager = (ChildViewPager) view.findViewById(R.id.viewpage_search);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		search_content = (LinearLayout) view.findViewById(R.id.search_content);
		list = new ArrayList<Fragment>();
		bindHotWord();

		return view;
	}

	private void bindHotWord() {
		try {
			Anqu_HttpClient.searchHotgameNames(new Anqu_HttpListener() {

				@Override
				public void onResult(BeanParent model) {
					// The response may arrive after the fragment is detached; getActivity() is
					// then null and nothing is touched.
					if (getActivity() == null)
						return;
					if (model.isSucess()) {
						GeneralDataList.GamesData gamesData = (GeneralDataList.GamesData) model;
						List<GeneralItemBean> gameNames = gamesData.getResult();
						if (gameNames == null || gameNames.size() == 0) {
							return;
						}
						addHotWordxml(gameNames);
						final List<GeneralItemBean> listGames = gameNames;
						// Builds up to three pages of four from the first names, as many full
						// pages as there are names for; tempflag starts again on each load.
						tempflag = 0;
						for (int i = 0; i < 3 && (i + 1) * 4 <= listGames.size(); i++) {
							List<GeneralItemBean> tempList = new ArrayList<GeneralItemBean>();
							for (int j = 0; j < 4; j++) {
								tempList.add(listGames.get(tempflag));
								tempflag++;
							}
							SearchFragment_item item = new SearchFragment_item();
							item.setListGame(tempList);
							list.add(item);
						}
						// The header adapter is built from the full name list together with this
						// fragment and its fragment manager.
						headAdapter = new SearchHeadFragment(SearchFragmentBefore.this, getFragmentManager(), listGames);
						viewPager.setAdapter(headAdapter);
						indicator.setViewPager(viewPager);
						viewPager
								.setOnSimpleClickListener(new ChildViewPager.OnSimpleClickListener() {

									@Override
									public void onSimpleClick(
											int position, float x, float y) {
										// fewer than four names fill no page to tap
										if (headAdapter.getCount() == 0)
											return;
										float widthScreen = getActivity()
												.getWindowManager()
												.getDefaultDisplay().getWidth();

										float imageViewWidth = headAdapter
												.getImageViewWidth();

										float viewpagerWidth = headAdapter
												.getParentWidth();
										float slotWidth = headAdapter
												.getChildWidth();

										// front is the left edge of the first image inside the
										// pager: half of the width the four slots leave unused,
										// plus half of one slot's padding around its image.
										// Example: pager 400, slot 90, image 60 gives (400 - 360)
										// / 2 + (90 - 60) / 2 = 35.
										float front = (viewpagerWidth - 4
														* slotWidth)
												/ 2
												+ (slotWidth - imageViewWidth)
												/ 2;

										// pagerLeft is the pager's left offset when centred on
										// screen, e.g. (480 - 400) / 2 = 40; tap x is shifted by
										// it before the comparisons.
										float pagerLeft = (widthScreen - viewpagerWidth) / 2;

										// Image k (0 to 3) is taken to span from front + k *
										// slotWidth to that value plus imageViewWidth. With the
										// numbers above, x = 0 becomes 40, which lies inside
										// 35..95, so game position * 4 + 0 opens. Taps on the gaps
										// between images match no branch and do nothing.
										if (front < x + pagerLeft
												&& x + pagerLeft < front
														+ imageViewWidth) {
											// 跳转到详情页
											GeneralItemBean game = listGames
													.get(position * 4 + 0);
											// Inside a parent activity the detail screen is
											// started from that parent; the same choice repeats
											// for each slot below.
											if (getActivity().isChild()) {
												IntentUtils
														.startDetail(
																getActivity()
																		.getParent(),
																game.getGameid() + "",
																game.getGame_type());
											} else {
												IntentUtils
														.startDetail(
																getActivity(),
																game.getGameid() + "",
																game.getGame_type());
											}
										} else if (front + (slotWidth - imageViewWidth)
												+ imageViewWidth < x + pagerLeft
												&& x + pagerLeft < front
														+ (slotWidth - imageViewWidth)
														+ imageViewWidth * 2) {
											// 跳转到详情页
											GeneralItemBean game = listGames
													.get(position * 4 + 1);
											if (getActivity().isChild()) {
												IntentUtils
														.startDetail(
																getActivity()
																		.getParent(),
																game.getGameid() + "",
																game.getGame_type());
											} else {
												IntentUtils
														.startDetail(
																getActivity(),
																game.getGameid() + "",
																game.getGame_type());
											}
										} else if (front
												+ 2
												* (slotWidth - imageViewWidth) + 2 * imageViewWidth < x + pagerLeft
												&& x + pagerLeft < front
														+ 2
														* (slotWidth - imageViewWidth) + 3 * imageViewWidth) {
											// 跳转到详情页
											GeneralItemBean game = listGames
													.get(position * 4 + 2);
											if (getActivity().isChild()) {
												IntentUtils
														.startDetail(
																getActivity()
																		.getParent(),
																game.getGameid() + "",
																game.getGame_type());
											} else {
												IntentUtils
														.startDetail(
																getActivity(),
																game.getGameid() + "",
																game.getGame_type());
											}
										} else if (front
												+ 3
												* (slotWidth - imageViewWidth) + 3 * imageViewWidth < x + pagerLeft
												&& x + pagerLeft < front
														+ 3
														* (slotWidth - imageViewWidth) + 4 * imageViewWidth) {
											// 跳转到详情页
											GeneralItemBean game = listGames
													.get(position * 4 + 3);
											if (getActivity().isChild()) {
												IntentUtils
														.startDetail(
																getActivity()
																		.getParent(),
																game.getGameid() + "",
																game.getGame_type());
											} else {
												IntentUtils
														.startDetail(
																getActivity(),
																game.getGameid() + "",
																game.getGame_type());
											}
										}
									}
								});
						headAdapter.notifyDataSetChanged();
					} else {
						// On failure nothing is added to the page; only a toast is shown.
						AndroidUtils.showToast(getActivity(),
								"网络不给力，请您稍后再试。");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one row per name, ranked from 1, to search_content. Tapping a row sends its word to the
	 * host, which fills the box and searches.
	 */
	private void addHotWordxml(List<GeneralItemBean> listgame) {
		for (int i = 0; i < listgame.size(); i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.search_text_item, null);
			final TextView tvRank = (TextView) view
					.findViewById(R.id.textView2);
			final TextView tvWord = (TextView) view
					.findViewById(R.id.textView3);
			LinearLayout search_Lin = (LinearLayout) view
					.findViewById(R.id.searaaa);
			tvWord.setText(listgame.get(i).getTypename());
			tvWord.setTextColor(Color.BLACK);
			// The rank shown is the 1-based position, e.g. index 0 shows 1.
			tvRank.setText(i + 1 + "");
			tvRank.setTextSize(10);
			tvRank.setTextColor(Color.WHITE);
			search_Lin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msgFM.messageWord(tvWord.getText().toString());
				}
			});

			// The top three ranks get their own background colours; every later rank shares the
			// grey one.
			if (i == 0) {
				tvRank.setBackgroundColor(0xffff0000);
			} else if (i == 1) {
				tvRank.setBackgroundColor(0xffff6c00);
			} else if (i == 2) {
				tvRank.setBackgroundColor(0xffffa800);
			} else if (i > 2 && i < listgame.size()) {
				tvRank.setBackgroundColor(0xffababab);
			}

			search_content.addView(search_Lin);

		}

	}
}
