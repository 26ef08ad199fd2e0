/*
 * Shows a paged list of news items: it asks Anqu_HttpClient for one page at a time, receives each
 * reply in onResult, and appends the items to a NewsListAdapter on the UI thread. Paging is driven
 * by scrolling, because the adapter forwards list scroll events here and onScroll requests the
 * next page when five or fewer rows remain below the visible ones. The isRequestMore flag keeps
 * one request in flight, mCurPage advances only after a page has been shown, and isnoMore stops
 * requests once the reported total is reached. The views switch among loading, list, empty and
 * failure states, and resetData restarts from page 1.
 */
package com.dradevel.mobile.gamehall.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.OnLoadMoreListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class NewsFragment extends Fragment implements Anqu_HttpListener,
		OnLoadMoreListener, AbsListView.OnScrollListener, View.OnClickListener {
	private final String TAG = NewsFragment.class.getSimpleName();
	private LoadMoreListView newsListView;
	private NewsListAdapter newslistAdpater;
	private View mLoadingView, mLoadingNo;
	private View mLoadingFail;
	/**
	 * Gates only beginLoadData; onCreateView calls initData whatever this holds.
	 */
	private boolean isCurrent = true;
	private Context ctx;
	/**
	 * Sent as a request parameter along with newsCategory and gameid.
	 */
	private int tag = 1;
	private boolean isnoMore = false;
	/**
	 * Next page to request, starting at 1; incremented only inside the UI runnable in onResult
	 * after a page has been added.
	 */
	public volatile int mCurPage = 1;
	volatile boolean isLoadingEnd = false;
	volatile boolean isRequestMore = false;
	/**
	 * Number of unseen rows at or below which onScroll asks for the next page.
	 */
	int mPreLoadingCount = 5;
	/**
	 * request_old holds the id saved by resetData; a reply carrying that id is discarded once,
	 * then request_old returns to -1.
	 */
	private volatile int request_id = -1, request_old = -1;
	private TextView tv;
	/**
	 * When true, the next successful page replaces the adapter contents instead of being appended;
	 * starts true so the first page clears the list.
	 */
	private volatile boolean isReset = true;

	public NewsFragment() {

	}

	/**
	 * With the other constructors, gameid stays -100 and newsCategory stays "".
	 */
	public NewsFragment(int tag, int gameid, String newscategory) {
		this.tag = tag;
		this.gameid = gameid;
		this.newsCategory = newscategory;
	}

	public NewsFragment(int tag) {
		this.tag = tag;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (newslistAdpater != null) {
			newslistAdpater.notifyDataSetChanged();
		}
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	// 控制是否对其初始化
	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	// 开始加载数据
	public void beginLoadData() {
		if (isCurrent) {
			initData();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsinfo_list, container, false);
		ctx = getActivity();
		// initView must run first, because initData throws when the list view or adapter is still
		// null.
		initView(view);
		initData();
		return view;

	}

	public void initView(View view) {
		newsListView = (LoadMoreListView) view.findViewById(R.id.news_loading_more_list);
		newslistAdpater = new NewsListAdapter(ctx, newsListView);
		mLoadingView = view.findViewById(R.id.news_listloading_content);
		mLoadingFail = view.findViewById(R.id.news_listloading_fail);
		mLoadingNo = view.findViewById(R.id.news_list_empty);
		tv = (TextView) view.findViewById(R.id.nt_empty_txt);
		tv.setText("暂无资讯内容.");
		view.findViewById(R.id.nt_peple_download).setVisibility(View.GONE);

		mLoadingFail.setOnClickListener(this);

		if (ctx != null) {
			// The list starts hidden when offline; initData then shows the failure view, whose
			// click calls initData again.
			if (!AndroidUtils.isOnline(ctx)) {
				newsListView.setVisibility(View.GONE);
			} else {
				newsListView.setVisibility(View.VISIBLE);
			}

			newsListView.setAdapter(newslistAdpater);

			newsListView.setOnLoadMoreListener(this);
		}
	}

	private void onLoadFaild() {
		mLoadingFail.setVisibility(View.VISIBLE);
		newsListView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mLoadingNo.setVisibility(View.GONE);
	}

	private void notdata() {
		mLoadingFail.setVisibility(View.GONE);
		newsListView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mLoadingNo.setVisibility(View.VISIBLE);
	}

	public void initData() {
		// Offline goes straight to the failure view and sends no request.
		if (!AndroidUtils.isOnline(ctx)) {

			onLoadFaild();

		} else {
			if (newsListView == null || newslistAdpater == null)
				throw new RuntimeException("请初始化资讯列表和资讯列表适配器");
			innerLoadingNews(mCurPage);
			// Registers this fragment with the adapter so that onScroll below receives the list's
			// scroll events and can trigger paging.
			newslistAdpater.setScrollListener(this);

		}
	}

	/**
	 * resetData:重置数据. <br/>
	 * 
	 */
	protected synchronized void resetData() {
		// Saves the id of the request in flight into request_old so its late reply is dropped in
		// onResult, and sets isReset so the first new page replaces the old rows.
		mCurPage = 1;
		isLoadingEnd = false;
		isRequestMore = false;
		request_old = request_id;
		request_id = -1;
		isReset = true;
		resetLoad();
		innerLoadingNews(mCurPage);

	}

	private void resetLoad() {
		// Posted through the handler so the view changes run on the handler's thread whichever
		// thread calls resetData.
		handler.post(new Runnable() {
			public void run() {
				if (mLoadingFail != null) {
					mLoadingFail.setVisibility(View.GONE);
				}

				if (newsListView != null) {
					newsListView.setVisibility(View.GONE);
				}

				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.VISIBLE);
				}
				if (mLoadingNo != null) {
					mLoadingNo.setVisibility(View.GONE);
				}
			}
		});
	}

	private void innerLoadingNews(int loadPage) {
		// Sends nothing while a request is in flight; once everything has loaded it detaches the
		// load-more listener and shows the list's no-more state instead.
		if (!isRequestMore()) {
			if (isnoMore) {
				newsListView.setOnLoadMoreListener(null);
				newsListView.setNomore(true);
			} else {
				setRequestMore(true);
				loadingNews(mCurPage, this);
			}
		}
	}

	private void loadingNews(int pageNum, Anqu_HttpListener listener) {
		Anqu_HttpClient.requestNewsinfo(listener, pageNum, tag, newsCategory,
				gameid);
	}

	// 资讯信息
	private List<GeneralItemBean> parseNewsBean(BeanParent bean) {
		// The cast assumes the reply is a NewsList; any other BeanParent throws
		// ClassCastException.
		GeneralDataList.NewsList data = (GeneralDataList.NewsList) bean;
		return data.getResult();

	}

	public ArrayList<GeneralItemBean> newsBeans;

	// 加载更多
	public void onLoadMore() {
		innerLoadingNews(mCurPage);
	}

	public void setData() {
		// An empty or null list sends message 2, which the handler turns into the empty view.
		if (newsBeans == null || newsBeans.size() <= 0) {
			handler.sendEmptyMessage(2);
		} else {
			newslistAdpater = new NewsListAdapter(ctx, newsListView);
			newsListView.setAdapter(newslistAdpater);
			newsListView.setNomore(true);
			mLoadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: 20 rows, first visible 12, 4 visible gives 20 - 12 - 4 = 4, which is at most 5,
		// so the next page is requested if the network is up.
		if (!isRequestMore() && !isResetList(totalItemCount)) {
			int target = totalItemCount - firstVisibleItem - visibleItemCount;
			if (target <= mPreLoadingCount) {
				if (GameHallApplication.isNetworkEnable()) {
					newsListView.startRef();
					onLoadMore();
				}

			}
		}
	}

	/**
	 * Lists with fewer than five rows never trigger loading from scrolling.
	 */
	private boolean isResetList(int totalItemCount) {
		return totalItemCount < 5;
	}

	/**
	 * isInit:(是否已经加载完所有列表). <br/>
	 */
	protected boolean isInit() {
		return isnoMore;
	}

	protected boolean isLoadingEnd() {
		return isLoadingEnd;
	}

	protected void setLoadingEnd(boolean isLoadingEnd) {
		this.isLoadingEnd = isLoadingEnd;
	}

	private void onLoadMoreFailed() {
		handler.post(new Runnable() {
			public void run() {
				// The toast depends on network state; onAddMoreComplete ends the list's loading
				// footer either way.
				if (GameHallApplication.isNetworkEnable()) {
					AndroidUtils.showToast("加载更多失败");
				} else {
					AndroidUtils.showToast("请打开网络重试");
				}
				newsListView.onAddMoreComplete();
			}
		});

	}

	public int getRequest_id() {
		return request_id;
	}

	public void setRequest_id(int request_id) {
		this.request_id = request_id;
	}

	public void onHasupdata() {
		handler.post(new Runnable() {
			public void run() {
				newslistAdpater.notifyDataSetChanged();
			}
		});

	}

	public void onClick(View v) {
		if (mLoadingFail == v) {
			initData();
		}
	}

	@Override
	public void onResult(BeanParent bean) {
		AnquLog.Log_V(TAG, "zixn请求页数==" + bean.isSucess());

		// A detached fragment only releases the in-flight flag, so a later request is not blocked.
		if (isDetached()) {
			setRequestMore(false);

		} else if (bean.isSucess()) {
			AnquLog.Log_V(
					TAG,
					"[ ]加载资讯之后 request_id-->" + bean.getRequest_id()
							+ ",totalcount==" + bean.getDatatotal() + ",当前page="
							+ mCurPage + ",剩余"
							+ (bean.getDatatotal() - mCurPage * 6));
			// A reply from before resetData is dropped and request_old cleared, so only one reply
			// is discarded.
			if (bean.getRequest_id() == request_old) {
				request_old = -1;
			} else if (bean.getDatatotal() == 0) {
				// 无数据
				notdata();
				setRequestMore(false);
			} else {

				final List<GeneralItemBean> mList = parseNewsBean(bean);
				AnquLog.Log_V(TAG, "parseGiftBean加载资讯数有-->" + mList.size() + "个");
				// Nothing is left after the earlier pages and this one.
				if (bean.getDatatotal() - (mCurPage - 1) * 6 - mList.size() <= 0) {
					// Page size is taken as 6: with a total of 14 on page 3 returning 2 items, 14
					// - 12 - 2 = 0, so no further pages are requested.
					isnoMore = true;
				}

				if (newslistAdpater != null && newsListView != null) {
					// Views are changed on the list view's thread; mCurPage and the in-flight flag
					// change only after the rows are added, so no next page is requested before
					// this one is shown.
					newsListView.post(new Runnable() {
						public void run() {
							mLoadingView.setVisibility(View.GONE);
							newsListView.setVisibility(View.VISIBLE);
							if (isReset) {
								newslistAdpater.clearNewsData();
								newslistAdpater.addNewsData(mList);
								newslistAdpater.notifyDataSetInvalidated();
								isReset = false;
							} else {
								newslistAdpater.addNewsData(mList);
								newslistAdpater.notifyDataSetChanged();
							}
							// addNewsData copies with addAll, so clearing the parsed list leaves
							// the adapter's rows intact.
							mList.clear();
							newsListView.onAddMoreComplete();
							mCurPage++;
							if (isnoMore) {
								newsListView.setOnLoadMoreListener(null);
								newsListView.setNomore(true);
							}
							setRequestMore(false);

						}
					});
				} else {
					setRequestMore(false);
				}

			}

		} else {// 数据请求失败

			// A failed request shows the empty view, not the failure view.
			notdata();
			setRequestMore(false);

		}
	}

	public boolean isRequestMore() {
		return isRequestMore;
	}

	public void setRequestMore(boolean isRequestMore) {
		this.isRequestMore = isRequestMore;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (newslistAdpater != null) {
			// Lets the adapter run its end-of-life cleanup, which clears its holder map.
			newslistAdpater.onEnd();
		}
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; what 1 shows the failure
	 * view and what 2 the empty view.
	 */
	private static class NewsHandler extends Handler {
		WeakReference<NewsFragment> mFragment;

		NewsHandler(NewsFragment fragment) {
			mFragment = new WeakReference<NewsFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			NewsFragment fragment = mFragment.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				fragment.onLoadFaild();
				break;

			case 2:
				fragment.notdata();
				break;
			}
		}

	}

	/**
	 * Created when the fragment is constructed, so it is bound to the Looper of the constructing
	 * thread.
	 */
	NewsHandler handler = new NewsHandler(this);
	private int gameid = -100;
	private String newsCategory = "";
}
