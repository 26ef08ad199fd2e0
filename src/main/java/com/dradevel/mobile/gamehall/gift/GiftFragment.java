/*
 * Shows the gift list a page at a time, putting a loading, failure or empty view in its place when
 * needed. Loading starts from onCreateView through initData, or later through beginLoadData.
 * innerLoadingGift sends one page request at a time, using the isRequestMore flag as a guard, and
 * Anqu_HttpClient answers through onResult. onResult replaces or appends adapter rows on the
 * list's thread, moves mCurPage forward and clears the flag. onScroll and onLoadMore ask for the
 * next page, and resetData starts again from page 1, dropping the reply to the request that was in
 * flight.
 */
package com.dradevel.mobile.gamehall.gift;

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
import com.dradevel.mobile.gamehall.adapter.GameListAdapter;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.OnLoadMoreListener;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends Fragment implements Anqu_HttpListener,
        OnLoadMoreListener, AbsListView.OnScrollListener, OnDownloadListener,
        View.OnClickListener, GameListAdapter.OnListenerDelItem {
    /**
     * mLoadingNo, mLoadingFail and mLoadingView are switched as a group: onLoadFaild, notdata and
     * resetLoad each show one of them and hide the other two, and the list too.
     */
    private View mLoadingNo;
    private View mLoadingFail;
    private View mLoadingView;
    private Context ctx;
    private LoadMoreListView giftListView;
    public ArrayList<GeneralItemBean> giftBeans;
    private GeneralDataList.GiftBeanList giftInfoBean;
    private TextView emptyTxt;
    /**
     * Only beginLoadData checks this flag; onCreateView loads data whether or not it is set.
     */
    private boolean isCurrent = true;
    private int tag = 1;
    /* 礼包列表适配器 */
    private GameGiftListAdapter giftlistAdpater;
    /** 是否已经没有更多数据 */
    private boolean isnoMore = false;
    /** 当前显示数据所对应的页码，初始值为1 */
    public volatile int mCurPage = 1;

    volatile boolean isLoadingEnd = false;
    /**
     * Set just before a page request goes out and cleared when onResult handles the reply, so
     * onScroll and onLoadMore cannot start a second request meanwhile.
     */
    volatile boolean isRequestMore = false;
    /** 预加载监听，这里设置为剩余5个就开始预加载 */
    int mPreLoadingCount = 5;
    /** 列表请求id，可用于取消请求 (如果过时则不显示) */
    private volatile int request_id = -1;
    /**
     * Holds the id of the request that was pending when resetData ran; onResult drops one
     * successful reply with this id and then sets the field back to -1.
     */
    private volatile int request_old = -1;
    /** 列表是否第一次加载数据，用于重置数据 */
    private volatile boolean isReset = true;

    /**
     * Message 1 shows the failure view and message 2 shows the empty view, both on the handler's
     * thread.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Holds the fragment through a weak reference, so messages still in the queue do not keep a
     * finished fragment in memory.
     */
    static class MyHandler extends Handler {
        WeakReference<GiftFragment> mFragment;

        MyHandler(GiftFragment fragment) {
            mFragment = new WeakReference<GiftFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GiftFragment fragment = mFragment.get();
            super.handleMessage(msg);
            switch (msg.what) {

                // Sent by onResult when the first page fails; setData sends message 2.
                case 1:
                    fragment.onLoadFaild();
                    break;
                case 2:
                    fragment.notdata();
                    break;

            }
        }
    }

    public GiftFragment() {
    }

    public GiftFragment(int tag) {
        this.tag = tag;
    }

    /**
     * Redraws the rows on return, in case their state changed while the fragment was paused, and
     * reports the resume to the analytics agent.
     */
    public void onResume() {
        super.onResume();
        if (giftlistAdpater != null) {
            giftlistAdpater.notifyDataSetChanged();
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void beginLoadData() {
        if (isCurrent) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // ctx has to be set before initView runs, because initView uses it to build the adapter
        // and to check the network.
        View view = inflater.inflate(R.layout.game_gift_list, container, false);
        ctx = getActivity();
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        giftListView = (LoadMoreListView) view
                .findViewById(R.id.nt_loading_more_list);
        giftlistAdpater = new GameGiftListAdapter(ctx, giftListView);
        mLoadingView = view.findViewById(R.id.nt_listloading_content);
        mLoadingFail = view.findViewById(R.id.nt_listloading_fail);
        mLoadingNo = view.findViewById(R.id.nt_list_empty);
        emptyTxt = (TextView) view.findViewById(R.id.nt_empty_txt);
        emptyTxt.setText("暂无礼包数据.");
        view.findViewById(R.id.nt_peple_download).setVisibility(View.GONE);
        mLoadingFail.setOnClickListener(this);
        // The list starts hidden when offline. The adapter and the load-more listener are attached
        // only when an activity context exists.
        if (ctx != null) {
            if (!AndroidUtils.isOnline(ctx)) {
                giftListView.setVisibility(View.GONE);
            } else {
                giftListView.setVisibility(View.VISIBLE);
            }
            giftListView.setAdapter(giftlistAdpater);
            giftListView.setOnLoadMoreListener(this);
        }
    }

    private void onLoadFaild() {
        mLoadingFail.setVisibility(View.VISIBLE);
        giftListView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingNo.setVisibility(View.GONE);
    }

    private void notdata() {
        mLoadingFail.setVisibility(View.GONE);
        giftListView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mLoadingNo.setVisibility(View.VISIBLE);
    }

    /**
     * Offline, this shows the failure view and sends no request; the failure view's click calls
     * this method again as a retry. Online, it registers the fragment with the adapter's mPool and
     * asks for mCurPage.
     */
    public void initData() {
        if (!AndroidUtils.isOnline(ctx)) {
            onLoadFaild();
        } else {
            // Reached only if initView has not yet built the list and its adapter.
            if (giftListView == null || giftlistAdpater == null)
                throw new RuntimeException("请初始化礼包列表和礼包列表适配器");
            giftlistAdpater.mPool.regSelf(this);
            innerLoadingGift(mCurPage);
            giftlistAdpater.setScrollListener(this);
        }
    }

    /**
     * <p>
     * 重置数据
     * </p>
     */
    protected synchronized void resetData() {
        // 初始化控制参数
        mCurPage = 1;
        isLoadingEnd = false;
        // Clearing this before innerLoadingGift lets the new page-1 request go out even while an
        // older reply is still pending.
        isRequestMore = false;
        // 保存旧id
        request_old = request_id;
        // The old id was copied to request_old just before this line, so the late reply to it is
        // ignored.
        request_id = -1;
        // 设置刷新参数
        isReset = true;
        // 重置数据
        resetLoad();
        // isReset has just been set, so the reply to this request replaces the adapter rows
        // instead of appending to them.
        innerLoadingGift(mCurPage);
    }

    /**
     * Posted through the handler so that the view changes run on its thread, whichever thread
     * called resetData. It shows only the loading view.
     */
    private void resetLoad() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingFail != null) {
                    mLoadingFail.setVisibility(View.GONE);
                }
                if (giftListView != null) {
                    giftListView.setVisibility(View.GONE);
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

    /** 加载礼包列表数据 **/
    private void innerLoadingGift(int page) {
        // Does nothing while a request is pending. Once isnoMore is set, it turns off load-more
        // and marks the list as finished instead of sending a request.
        if (!isRequestMore()) {
            // 如果没有更多,设置点击加载更多为false
            if (isnoMore) {
                giftListView.setOnLoadMoreListener(null);
                giftListView.setNomore(true);
            } else {
                // 打开请求更多开关
                setRequestMore(true);
                loadingGift(mCurPage, this);
            }
        }
    }

    /**
     * The reply comes back through listener.onResult.
     */
    private void loadingGift(int page, Anqu_HttpListener listener) {
        Anqu_HttpClient.requestGiftList(listener, page);
    }

    /**
     * Assumes that the reply to a gift-list request is a GiftBeanList.
     */
    private List<GeneralItemBean> parseGiftBean(BeanParent bean) {
        GeneralDataList.GiftBeanList data = (GeneralDataList.GiftBeanList) bean;
        return data.getResult();
    }

    @Override
    public void onLoadMore() {
        innerLoadingGift(mCurPage);
    }

    /**
     * When giftBeans is non-empty, this puts a new adapter on the list, marks the list as having
     * no more pages and hides the loading view. When it is empty, message 2 shows the empty view.
     */
    public void setData() {
        if (giftBeans != null && giftBeans.size() > 0) {
            giftlistAdpater = new GameGiftListAdapter(ctx, giftListView);
            giftListView.setAdapter(giftlistAdpater);
            giftListView.setNomore(true);
            mLoadingView.setVisibility(View.GONE);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Example: with 20 rows, first visible row 12 and 4 rows visible, remain = 20 - 12 - 4 =
        // 4. That is within 5, so the next page loads. Lists with fewer than 5 rows never start
        // loading here.
        if (!isRequestMore() && !isResetList(totalItemCount)) {
            int remain = totalItemCount - firstVisibleItem - visibleItemCount;
            if (remain <= mPreLoadingCount
                    && GameHallApplication.isNetworkEnable()) {
                giftListView.startRef();
                onLoadMore();
            }
        }

    }

    private boolean isResetList(int totalItemCount) {
        return totalItemCount < 5;
    }

    /** 返回是否已经没有更多数据 **/
    protected boolean isInit() {
        // True once a reply has reached or passed the server's total.
        return isnoMore;
    }

    protected boolean isLoadingEnd() {
        return isLoadingEnd;
    }

    protected void setLoadingEnd(boolean isEnd) {
        isLoadingEnd = isEnd;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Shows a toast that depends on whether the network is up, then ends the list's load-more
     * footer state.
     */
    private void onLoadMoreFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (GameHallApplication.isNetworkEnable()) {
                    AndroidUtils.showToast("加载更多失败");
                } else {
                    AndroidUtils.showToast("请打开网络重试");
                }
                giftListView.onAddMoreComplete();
            }
        });
    }

    public int getRequest_id() {
        return request_id;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    @Override
    public void onHasupdata() {
        // Posted so that the adapter refresh runs on the handler's thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                giftlistAdpater.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (mLoadingFail == v) {
            initData();
        }
    }

    @Override
    public void onDownloading(DownloadItem item) {

    }

    @Override
    public void onDel(BeanParent game) {
        // When the last row has been deleted, the empty view replaces the list.
        if (giftlistAdpater.getCount() == 0) {
            notdata();
        }
    }

    @Override
    public void onResult(BeanParent bean) {
        // The flag is cleared even though the reply is discarded, so later requests are not
        // blocked.
        if (this.isDetached()) {
            setRequestMore(false);
            return;
        }
        if (bean.isSucess()) {
            AnquLog.Log_V("GiftFragment.this",
                    "[GiftFragment]加载礼包之后 request_id-->"
                            + bean.getRequest_id() + ",totalcount=="
                            + bean.getDatatotal() + ",当前page=" + mCurPage
                            + ",剩余" + (bean.getDatatotal() - mCurPage * 6));
            // This is a reply to a request made before resetData. Showing it would mix old pages
            // into the new list.
            if (bean.getRequest_id() == request_old) {
                request_old = -1;
                return;
            } else if (bean.getDatatotal() == 0) {
                notdata();
                setRequestMore(false);
                return;
            }
            final List<GeneralItemBean> gifts = parseGiftBean(bean);
            // 判断是否是最后一页
            AnquLog.Log_V("GiftFragment.this",
                    "parseGiftBean加载了,礼包数有-->" + gifts.size() + "个");
            // Items on the server past this page, counting six per earlier page; for example a
            // total of 14 on page 3 with 2 items gives 14 - 12 - 2 = 0, so this is the last page.
            // The six-per-page size must match the server.
            if (bean.getDatatotal() - (mCurPage - 1) * 6 - gifts.size() <= 0) {
                // After this, innerLoadingGift sends no more requests until the flag changes.
                isnoMore = true;

            }
            if (giftlistAdpater != null && giftListView != null) {
                // Runs on the list's thread. mCurPage moves forward only after the rows are added,
                // and the flag is cleared last, so the next request always asks for the page after
                // the one just shown.
                giftListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        mLoadingFail.setVisibility(View.GONE);
                        giftListView.setVisibility(View.VISIBLE);
                        // The first reply after creation or resetData replaces all rows; later
                        // replies append.
                        if (isReset) {
                            giftlistAdpater.cleargiftData();
                            giftlistAdpater.addgiftData(gifts);
                            giftlistAdpater.notifyDataSetInvalidated();
                            isReset = false;
                        } else {
                            giftlistAdpater.addgiftData(gifts);
                            giftlistAdpater.notifyDataSetChanged();
                        }
                        gifts.clear();
                        giftListView.onAddMoreComplete();
                        mCurPage++;
                        if (isnoMore) {
                            giftListView.setOnLoadMoreListener(null);
                            giftListView.setNomore(true);
                        }
                        setRequestMore(false);
                    }
                });
            } else {
                // When the views are missing, the rows are dropped, but the flag is still cleared
                // so that loading can go on.
                setRequestMore(false);
            }
        } else {
            // A first page that fails shows the retry view; a later one only tells the user.
            if (isReset) {
                handler.sendEmptyMessage(1);
            } else {
                onLoadMoreFailed();
            }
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
        // Gives the adapter its end-of-life call once the fragment is destroyed.
        if (giftlistAdpater != null)
            giftlistAdpater.onEnd();
    }
}
