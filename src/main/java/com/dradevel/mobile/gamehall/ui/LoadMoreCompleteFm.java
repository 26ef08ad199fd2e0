/*
 * An abstract fragment that shows a server game list, fetched 12 items per page, with loading,
 * failure and empty views around it. Subclasses implement loadingGame to send the request for a
 * page and parseGameBean to pull the games out of the response, which arrives through onResult.
 * The first page is requested from onCreateView via initLoading; later pages come from onLoadMore,
 * which is triggered by the list's own end-of-list callback or by onScroll prefetching. The
 * isRequestMore flag stops a new page request from starting while one is in flight, and mCurPage
 * advances only once a page has been applied. resetData starts the list over and marks the
 * previous request id so that its late result is dropped.
 */
package com.dradevel.mobile.gamehall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.adapter.GameListAdapter;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.homepagetopcontrol.HomePageTopControl;
import com.dradevel.mobile.gamehall.log.Nt_Log;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.network.Nt_HttpListener;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.ToastUtil;
import com.dradevel.mobile.weight.Listview_top;

import java.util.List;

/**
 * Acts as its own HTTP callback, load-more listener, adapter scroll listener, download listener,
 * click handler and item-delete listener, so every event about the list ends up in this object.
 */
public abstract class LoadMoreCompleteFm extends Fragment implements Nt_HttpListener, OnLoadMoreListener, AbsListView.OnScrollListener, OnDownloadListener, View.OnClickListener, GameListAdapter.OnListenerDelItem {

	/**
	 * Kept across onCreateView calls so the inflated tree and its list survive when the fragment's
	 * view is recreated.
	 */
	private View contentView;

	public LoadMoreListView mGameListView;

	public GameListAdapter mListAdapter;

	/**
	 * Bound to the Looper of the thread that constructs the fragment; the posted runnables below
	 * use it to change views from network callbacks.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Set once the last page has been received; it ends paging together with mTotalPage and
	 * notSearch.
	 */
	private boolean isnoMore = false;

	//当前的加载页
	public volatile int mCurPage = 1;

	//总页数
	volatile int mTotalPage = -1;
	//加载结束
	volatile boolean isLoadingEnd = false;
	//数据加载中
	volatile boolean isRequestMore = false;

	//预先加载的个数
	int mPreLoadingCount = 5;
	//最新的请求id
	private volatile int request_id = -1;
	/**
	 * Holds the request id that was current when resetData ran; one result carrying this id is
	 * ignored and then this goes back to -1.
	 */
	private volatile int request_old = -1;

	/**
	 * While true, the next successful page replaces the adapter contents instead of being
	 * appended; it starts true so the first page replaces.
	 */
	private volatile boolean isReset = true;

	/**
	 * When false, innerLoadingGame never takes its stop branch, so pages keep being requested
	 * after the last one.
	 */
	private boolean notSearch = true;

	/**
	 * Only stored and exposed through its accessors here.
	 */
	private boolean notRemen = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates only once; on later calls the kept view is detached from its old parent,
		// because a View can have only one parent.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_loadingmore, null);

		} else {
			ViewGroup vgp = (ViewGroup) contentView.getParent();
			if (vgp != null) {
				vgp.removeView(contentView);
			}
		}

		// Runs on every call, so each recreated view gets a fresh adapter bound to the same list
		// view.
		initViews();

		mLoadingView = contentView.findViewById(R.id.nt_listloading_content);
		mLoadingFail = contentView.findViewById(R.id.nt_listloading_fail);
		mLoadingNo = contentView.findViewById(R.id.nt_list_empty);
		contentView.findViewById(R.id.nt_peple_download).setOnClickListener(this);
		mLoadingFail.setOnClickListener(this);
		setNoDataTxt("暂无数据");
		// Must come after initViews, since initLoading throws if the list or adapter is missing.
		initLoading();
		return contentView;
	}

	private void initViews() {
		mGameListView = (LoadMoreListView) contentView.findViewById(R.id.nt_loading_more_list);
		mListAdapter = new GameListAdapter(getActivity(), mGameListView);
		mListAdapter.setListenerDelItem(this);
		// The getAdapter() == null check adds the header only on the first pass, before
		// setAdapter; on a reused view the adapter is already set, so no second header is added.
		if (getActivity() != null && !getActivity().isFinishing() && Listview_top.listviewtop(getActivity()) != null && mGameListView.getAdapter() == null) {
			mGameListView.addHeaderView(Listview_top.listviewtop(getActivity()));
		}
		// Hook for subclasses to configure the list before the adapter is attached; the default
		// does nothing.
		onCreateGameListView(mGameListView);
		mGameListView.setAdapter(mListAdapter);
		mGameListView.setOnLoadMoreListener(this);

	}

	public void setShowDelGame(boolean isShow) {
		if (mListAdapter != null) {
			mListAdapter.setShowDelGame(isShow);
		}
	}

	@Override
	public void onDel(GameBeans.Game game) {
		// Called by the adapter after it removes a game; once the last one is gone, the empty view
		// replaces the list.
		if (mListAdapter.getCount() == 0) {
			notdata();
		}
	}

	/**
	 * Posted so it can be called from any thread; the text lands after the current view tree is in
	 * place.
	 */
	public void setNoDataTxt(final String string) {
		mHandler.post(new Runnable() {
			public void run() {
				TextView tmp = (TextView) contentView.findViewById(R.id.nt_empty_txt);
				tmp.setText(string);
			}
		});
	}

	public void onCreateGameListView(LoadMoreListView gameListView) {

	}

	@Override
	public void onClick(View v) {
		// Retry: the failed page never advanced mCurPage, so the same page is requested again
		// behind the spinner.
		if (mLoadingFail == v) {
			resetLoad();
			innerLoadingGame(mCurPage);
		} else if (v.getId() == R.id.nt_peple_download) {
			Intent intent;
			// When hosted as a child activity, the parent starts the screen and runs the
			// transition.
			if (getActivity().isChild()) {
				intent = new Intent(getActivity().getParent(), HomePageTopControl.class);
				intent.putExtra("homepage_key", 9);
				startActivity(intent);
				IntentUtils.startSubActivity(getActivity().getParent());
			} else {
				intent = new Intent(getActivity(), HomePageTopControl.class);
				intent.putExtra("homepage_key", 9);
				startActivity(intent);
				IntentUtils.startSubActivity(getActivity());
			}
		}
	}

	/**
	 * request_old must take request_id before it is cleared, or a result from the old list could
	 * not be recognised and dropped.
	 */
	protected synchronized void resetData() {
		mCurPage = 1;
		isLoadingEnd = false;
		isRequestMore = false;
		request_old = request_id;
		request_id = -1;
		isReset = true;
		// A list that reached its end cleared these; the new list pages again from page 1.
		isnoMore = false;
		// Re-registers the listener and clears the no-more footer, undoing what innerLoadingGame
		// and onResult did at the end of the previous list.
		mGameListView.setOnLoadMoreListener(this);
		mGameListView.setNomore(false);
		resetLoad();
		innerLoadingGame(mCurPage);
	}


	public void initLoading() {

		if (mGameListView == null || mListAdapter == null) {
			throw new RuntimeException("请初始化游戏列表和游戏列表适配器");
		}
		mListAdapter.mPool.regSelf(this);
		mCurPage = 1;
		innerLoadingGame(mCurPage);
		mListAdapter.setScrollListener(this);

	}

	/**
	 * Requests mCurPage unless a request is already in flight or the stop condition holds.
	 */
	private void innerLoadingGame(int page) {

		// 若游戏数据正在请求中或所有的游戏全部被加载下来
		if (!isRequestMore()) {

			// Example: total 30 gives mTotalPage 3; after page 3 is applied mCurPage is 4 > 3 and
			// isnoMore is true, so the list stops asking and shows its no-more footer.
			if (mTotalPage != -1 && mCurPage > mTotalPage && isnoMore && notSearch) {

				mGameListView.setOnLoadMoreListener(null);
				mGameListView.setNomore(true);

			} else {
				// Set before the call so a scroll event during the request cannot start a second
				// one.
				setRequestMore(true);
				loadingGame(mCurPage, this);
			}

		}
	}

	public void loadingLazyGame(int page) {

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {

		innerLoadingGame(mCurPage);
	}

	public abstract void loadingGame(int page, Nt_HttpListener listener);

	public abstract List<GameBeans.Game> parseGameBean(BeanParent bean);

	@Override
	public void onResult(final BeanParent bean) {
		// A detached fragment ignores the result but still clears the flag so later loads are not
		// blocked.
		if (isDetached()) {
			setRequestMore(false);
		} else {
			if (bean.isSucess()) {

				Nt_Log.Log_V(LoadMoreCompleteFm.this, "【LoadMoreCompleteFm】加载数据之后 request_id-->" + bean.getRequest_id() + ",totalcount==" + bean.getDatatotal()
						+ ",当前page=" + mCurPage + ",剩余" + (bean.getDatatotal() - mCurPage * 12));

				// Result of a request issued before resetData; it is dropped so that it does not
				// mix into the new list.
				if (bean.getRequest_id() == request_old) {//判断是否属于旧请求
					request_old = -1;
				} else if (bean.getDatatotal() == 0) {
					notdata();
					setRequestMore(false);
				} else {
					final List<GameBeans.Game> mList = parseGameBean(bean);
					Nt_Log.Log_V(LoadMoreCompleteFm.this, "【LoadMoreCompleteFm】加载parseGameBean,游戏数有-->" + mList.size() + "个");
					// Ceiling division: total 25 gives (25 + 11) / 12 = 3 pages.
					mTotalPage = (bean.getDatatotal() + 12 - 1) / 12;// 求出总页数

					// Nothing is left after the earlier pages and this one. Example: total 30, page
					// 3, 6 items received gives 30 - 24 - 6 = 0, so this was the last page.
					if (bean.getDatatotal() - ((mCurPage - 1) * 12) - mList.size() <= 0) {
						isnoMore = true;
					}

					if (mListAdapter != null && mGameListView != null) {
						mListAdapter.getState(mList, true);
						// Posted to the list's UI thread so the adapter is only changed there.
						mGameListView.post(new Runnable() {

							@Override
							public void run() {
								mLoadingView.setVisibility(View.GONE);
								mGameListView.setVisibility(View.VISIBLE);
								// First page of a new list: old rows are cleared and the list is
								// invalidated rather than appended to.
								if (isReset) {
									mListAdapter.clearDatas();
									mListAdapter.addDatas(mList);
									mListAdapter.notifyDataSetInvalidated();
									isReset = false;
									Nt_Log.Log_V(LoadMoreCompleteFm.this, "【LoadMoreCompleteFm】重置数据之后-->" + mListAdapter.getCount() + "个");
								} else {
									mListAdapter.addDatas(mList);
									mListAdapter.notifyDataSetChanged();
								}

								mList.clear();
								// onAddMoreComplete hides the whole footer, so setNomore(true) has
								// to come after it for the no-more text to stay visible.
								mGameListView.onAddMoreComplete();
								// The page advances only here, and the flag is cleared last, so
								// the next load asks for the following page.
								mCurPage++;
								if (isnoMore) {
									mGameListView.setOnLoadMoreListener(null);
									mGameListView.setNomore(true);
								}
								setRequestMore(false);
							}
						});
					} else {
						setRequestMore(false);
					}
				}

			} else {

				Nt_Log.Log_V(LoadMoreCompleteFm.this, "【LoadMoreCompleteFm】加载状态=" + bean.getStatus() + "，消息为" + bean.getMessage() + ".is=" + bean.getMessage().equals("无数据"));
				// Status 0, or status -1 with the message "无数据", means the server has nothing
				// more; any other failure shows the retry view on a first page, else a toast.
				if (bean.getStatus() == 0 || (bean.getStatus() == -1 && bean.getMessage().equals("无数据"))) {

					mGameListView.setNomore(true);
					if (mListAdapter == null || (mListAdapter != null && mListAdapter.getCount() == 0))
						notdata();

				} else {
					// If there are no rows yet, or this was the first page of a reset, the full
					// failure view with retry is shown; otherwise a toast keeps the existing rows.
					if (mListAdapter == null || mListAdapter.getCount() == 0 || isReset) {
						onLoadFaild();
					} else {
						onLoadMoreFailed();
					}
					setRequestMore(false);
				}
			}
		}
	}

	@Override
	public void onDownloading(DownloadItem item) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		// Skips prefetching while a request is running or while the list has fewer than 5 rows.
		if (isRequestMore() || isResetList(totalItemCount))
			return;
		// Example: 40 rows, first visible 30, 6 visible gives remain 4, which is at most
		// mPreLoadingCount 5, so the next page is requested early.
		int remain = totalItemCount - firstVisiableItem - visibleItemCount;

		if (remain <= mPreLoadingCount && GameHallApplication.isNetworkEnable()) {
			mGameListView.startRef();
			onLoadMore();
		}
	}

	private boolean isResetList(int totalItemCount) {
		if (totalItemCount < 5) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether the last page has been received.
	 */
	protected boolean isInit() {
		return isnoMore;
	}

	protected boolean isLoadingEnd() {
		return isLoadingEnd;
	}

	protected void setLoadingEnd(boolean isEnd) {
		this.isLoadingEnd = isEnd;
	}

	public boolean isRequestMore() {
		return isRequestMore;
	}

	public void setRequestMore(boolean isRequestMore) {
		this.isRequestMore = isRequestMore;
	}

	/**
	 * Only true has an effect; false leaves the adapter as it is.
	 */
	public void setShowAc(boolean showAc) {
		if (showAc) {
			mListAdapter.setShowGameInfo(false);
			mListAdapter.setShowAc(true);
		}
	}

	private View mLoadingView;

	private View mLoadingFail;

	private View mLoadingNo;

	/**
	 * Toast text depends on whether the network is available; the footer spinner is hidden in both
	 * cases.
	 */
	private void onLoadMoreFailed() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (GameHallApplication.isNetworkEnable()) {
					ToastUtil.showToast("加载更多失败");
				} else {
					ToastUtil.showToast("请打开网络重试");
				}

				mGameListView.onAddMoreComplete();
			}

		});
	}

	/**
	 * Shows only the tappable failure view, which onClick turns into a retry.
	 */
	private void onLoadFaild() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoadingFail != null)
					mLoadingFail.setVisibility(View.VISIBLE);
				if (mGameListView != null)
					mGameListView.setVisibility(View.GONE);
				if (mLoadingView != null)
					mLoadingView.setVisibility(View.GONE);
				if (mLoadingNo != null)
					mLoadingNo.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows only the loading spinner while a fresh request runs.
	 */
	private void resetLoad() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoadingFail != null)
					mLoadingFail.setVisibility(View.GONE);
				if (mGameListView != null)
					mGameListView.setVisibility(View.GONE);
				if (mLoadingView != null)
					mLoadingView.setVisibility(View.VISIBLE);
				if (mLoadingNo != null)
					mLoadingNo.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows only the empty view, whose text comes from setNoDataTxt.
	 */
	private void notdata() {

		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (mLoadingFail != null)
					mLoadingFail.setVisibility(View.GONE);
				if (mGameListView != null)
					mGameListView.setVisibility(View.GONE);
				if (mLoadingView != null)
					mLoadingView.setVisibility(View.GONE);
				if (mLoadingNo != null)
					mLoadingNo.setVisibility(View.VISIBLE);
			}
		});
	}

	public int getRequest_id() {
		return request_id;
	}

	/**
	 * Records the id of the request in flight so that resetData can mark it as stale.
	 */
	public void setRequest_id(int request_id) {
		this.request_id = request_id;
	}

	/**
	 * Redraws rows on the handler's thread when the adapter reports new state.
	 */
	@Override
	public void onHasupdata() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * Refreshes rows and resumes the adapter; onPause and onDestroy pause and end it in step with
	 * the fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
			mListAdapter.onStart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mListAdapter != null) {
			mListAdapter.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mListAdapter != null) {
			mListAdapter.onEnd();
		}
	}

	public boolean isNotSearch() {
		return notSearch;
	}

	public void setNotSearch(boolean notSearch) {
		this.notSearch = notSearch;
	}

	public boolean isNotRemen() {
		return notRemen;
	}

	public void setNotRemen(boolean notRemen) {
		this.notRemen = notRemen;
	}

}
