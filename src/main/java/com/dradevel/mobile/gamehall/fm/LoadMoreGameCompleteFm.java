/*
 * Shows a paged game list that a subclass fills through loadingGame and parseGameBean, with pages
 * assumed to hold six items. onCreateView builds the list and calls initLoading, which requests
 * page 1. Scrolling near the bottom, or the list's own load-more callback, asks innerLoadingGame
 * for the next page. isRequestMore is the single in-flight guard: it is set before each request
 * and cleared in onResult or in the runnable onResult posts. A successful result replaces or
 * appends rows, advances mCurPage and, once the data runs out, detaches the load-more listener.
 * The loading, failure and empty views are switched against the list on the UI thread through
 * mHandler.
 */
package com.dradevel.mobile.gamehall.fm;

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
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.homepage.HomePageTopControl;
import com.dradevel.mobile.gamehall.listener.OnLoadMoreListener;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.dradevel.mobile.ui.dialog.Listview_top;

import java.util.List;

/**
 * 加载更多的 的游戏的list结构，加载更多提供了 设定ListView的定制选项， 但是不可能穷举所有的控件
 * 比如标题，列表头尾的各种配件，所以只提供ListAdapter的定制， 如果要做的跟主类似，那么久直接继承该类并实现方法就行。
 * 全类的核心是 加载更多，以及加载更多 数据成功之后的 自动刷新机制。
 */
public abstract class LoadMoreGameCompleteFm extends Fragment implements Anqu_HttpListener,
        OnLoadMoreListener, AbsListView.OnScrollListener, OnDownloadListener, View.OnClickListener,
        GameListAdapter.OnListenerDelItem {
    private final String TAG = LoadMoreGameCompleteFm.class.getSimpleName();
    /**
     * Created with the looper of the thread that builds the fragment; every view change below is
     * posted through it.
     */
    public Handler mHandler = new Handler();
    protected View contentView;
    public GameListAdapter mListAdapter;

    public LoadMoreListView mitemListView;

    //加载更多返回的数据为空，状态
    private boolean isnoMore=false;

    /** 当前请求的是第几页, 每成功返回一页,就++ **/
    volatile int mCurPage = 1;
    /** 总页数,每次请求成功都会更新 **/

    volatile int mTotalPage = -1;
    /** 是否已经加载完毕 **/
    volatile boolean isLoadingEnd = false;
    /** 请求加载更多的标志 **/
    volatile boolean isRequestMore = false;
    /** 滑动页面自动加载更多的起始启动数,默认5个 **/
    private int mPreLoadingCount = 5;
    /** 请求的id **/
    private volatile int request_id = -1;
    /** 旧的请求的id **/
    private volatile int request_old = -1;
    /** 是否需要重置数据,即清除所有数据 **/
    private volatile boolean isReset = true;

    /** 加载中的view **/
    private View mLoadingView;
    /** 显示0个数据的view */
    private View mLoadingNo;
    /** 显示加载失败时的view */
    private View mLoadingFail;
    /**
     * When false, innerLoadingGame never takes its end-of-data branch, so scrolling keeps
     * requesting pages after the computed last one.
     */
    private boolean notSearch = true;
    /**
     * Only read through isNotRemen; SubFragment sets it false for the ranking lists.
     */
    private boolean notRemen = true;  //是否属于热门搜索 默认属于



    /**
     * Each call runs initlistViews and initLoading again, so every view creation builds a new
     * adapter and requests page 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. A reused view still has its old
        // parent, which must drop it (and only it) before it can be returned again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_loadingmore, null);
        } else {
            ViewGroup vgp = (ViewGroup) contentView.getParent();
            if (vgp != null) {
                vgp.removeView(contentView);
            }
        }
        // Must come before initLoading, which throws if the list or adapter is still null.
        initlistViews();

        mLoadingView = contentView.findViewById(R.id.nt_listloading_content);//加载中页面
        mLoadingFail = contentView.findViewById(R.id.nt_listloading_fail);//加载失败，重试
        mLoadingNo = contentView.findViewById(R.id.nt_list_empty); //暂时没有数据请重试
        // The download button sends the user to the home page instead of reloading.
        contentView.findViewById(R.id.nt_peple_download).setOnClickListener(this);

        mLoadingFail.setOnClickListener(this);
        // The text is set by a posted runnable, so it takes effect after this method returns.
        setNoDataTxt("暂无数据");
        initLoading();
        return contentView;
    }

    /**
     * Binds a new adapter to the list and registers this fragment for its delete callback.
     */
    private void initlistViews() {
        mitemListView = (LoadMoreListView) contentView.findViewById(R.id.nt_loading_more_list);
        mListAdapter = new GameListAdapter(getActivity(), mitemListView);

        mListAdapter.setListenerDelItem(this);//我的游戏删除后
        //添加列表头部
            if (getActivity() != null && !getActivity().isFinishing()) {
                // A reused contentView already has an adapter on its list, so the header is only
                // added on the first build.
                if (Listview_top.listviewtop(getActivity()) != null)
                    if (mitemListView.getAdapter() == null) {
                        mitemListView.addHeaderView( Listview_top.listviewtop(getActivity()));
                }
            }

        // Runs before setAdapter, so a subclass can add headers or set up state here; SubFragment
        // picks its page name.
        onCreateGameListView(mitemListView);
        mitemListView.setAdapter(mListAdapter);
        // innerLoadingGame and onResult set this to null once the last page is loaded; resetData
        // sets it again.
        mitemListView.setOnLoadMoreListener(this);
    }

    /**
     * 我的游戏
     * @param isShow
     */
    public void setShowDelGame(boolean isShow) {
        // The null check lets this be called before onCreateView has created the adapter.
        if (mListAdapter != null) {
            mListAdapter.setShowDelGame(isShow);
        }
    }


    /**
     * 直接删除某个游戏的回调,
     *
     * @param game
     */
    @Override
    public void onDel(BeanParent game) {
        if (mListAdapter.getCount() == 0) {//删除后没数据了，那么表现为无数据
                notdata();
        }
    }

    /**
     * contentView is only read when the runnable runs, so it must have been inflated by then.
     */
    public void setNoDataTxt(final String string) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TextView textView = (TextView) contentView
                        .findViewById(R.id.nt_empty_txt);
                textView.setText(string);
            }
        });
    }

    public void onCreateGameListView(LoadMoreListView listView) {
    }

    /** 点击加载失败再次加载 */
    @Override
    public void onClick(View v) {
        // mCurPage only advances after a successful page, so a retry asks again for the page that
        // failed.
        if (mLoadingFail == v) {
            resetLoad();// 重置页面
            innerLoadingGame(mCurPage);// 重新请求当前页
        }  else if(v.getId() == R.id.nt_peple_download) {//跳转到首页对应页面
            // When the activity is hosted as a child, the intent and the transition both use its
            // parent activity.
            if(getActivity().isChild()) {
                Intent intent = new Intent(getActivity().getParent(), HomePageTopControl.class);
                intent.putExtra("homepage_key", 9);
                startActivity(intent);
                IntentUtils.startSubActivity(getActivity().getParent());
            }else{
                Intent intent = new Intent(getActivity(), HomePageTopControl.class);
                intent.putExtra("homepage_key", 9);
                startActivity(intent);
                IntentUtils.startSubActivity(getActivity());
            }
        }


    }

    /** 重置 */
    protected synchronized void resetData() {
        // 页码置为1
        mCurPage = 1;
        // 已经加载完毕?-->初始时值为false
        isLoadingEnd = false;
        // 是否加载更多? 初始时为false
        isRequestMore = false;
        request_old = request_id;// 旧的请求返回后不再显示
        // request_id is also written by setRequest_id; whatever it held is now request_old, and a
        // result carrying that id will be dropped.
        request_id = -1;
        // 重置数据
        isReset = true;
        // A list that reached its end cleared these; the new list pages again from page 1.
        isnoMore = false;
        // Reattaches the load-more listener that reaching the end of the previous list had
        // removed.
        mitemListView.setOnLoadMoreListener(this);
        mitemListView.setNomore(false);
        resetLoad();
        // Both isRequestMore and isnoMore were just cleared, so this always sends a request for
        // page 1.
        innerLoadingGame(mCurPage);
        AnquLog.Log_V(TAG, "resetData调用innerLoadingGame，页码为" + mCurPage);
    }

    // 初始化
    public void initLoading() {
        if (mitemListView == null || mListAdapter == null) {
            throw new RuntimeException("请初始化游戏列表和游戏列表适配器");
        }
        // Registers this fragment with the adapter's pool before the first request is sent.
        mListAdapter.mPool.regSelf(this);
        mCurPage = 1;// 可多余
        innerLoadingGame(mCurPage);

        // Scroll events reach onScroll through the adapter rather than straight from the list.
        mListAdapter.setScrollListener(this);// 注册滑动监听
    }
    /**
     * 内部的加载更多游戏，当滑动到底部或初始化---》滑动到底部就需要加载更多，初始化就要进入加载页面
     */
    private void innerLoadingGame(int page) {
        //由于这是为了测试热门搜索更多模糊查询和点击跳转,所以增加notSearch,在初始化的时候，研究模块设置为true,在点击搜搜时,将这个设置为false
        //当搜索的时候，走到数据底下也应该有加载更多，同时在服务器根据得到的总页数-当前页数的剩余个数!=0也应该出发加载更多
        AnquLog.Log_V(TAG,"为了search测试,isRequestMore="+isRequestMore()+",isnomore="+isnoMore+",mCurpage="+mCurPage+",notSearch="+notSearch+",总页数="+mTotalPage);
        // Only one request runs at a time. The end branch needs a known total, a page past it,
        // isnoMore and notSearch all at once. With 13 items, mTotalPage is 3; after page 3
        // succeeds, mCurPage is 4, so the listener is removed instead of sending a request.
        if (!isRequestMore()) {
            if (mTotalPage != -1 && mCurPage > mTotalPage&&isnoMore&&notSearch) {
                mitemListView.setOnLoadMoreListener(null);
                mitemListView.setNomore(true);// 备注：为了动画执行完才调用
            } else {
                // 清理在去请求
                setRequestMore(true);
                // Every caller passes mCurPage, and mCurPage is what is requested.
                loadingGame(mCurPage, this);
            }

        }
    }

    /** 加载更多 */
    @Override
    public void onLoadMore() {
        // Called by the list itself and by onScroll.
        innerLoadingGame(mCurPage);
    }


    /**
     * Stale results are dropped, a zero total shows the empty view, and rows are then updated on
     * the UI thread. Failures show either the retry view or a toast, depending on whether rows are
     * already listed.
     */
    @Override
    public void onResult(BeanParent bean) {
        // 防止onResult返回数据后 回调onLoadMore()，fragment已经不是context而出现的空指针异常。
        if (isDetached()) {
            // Clears the guard so that a later attach can request again.
            setRequestMore(false);
            return;
        }
        if (bean.isSucess()) {
            AnquLog.Log_V(this, "【LoadMoreCompleteFm】加载数据之后 request_id-->"
                    + bean.getRequest_id() + ",totalcount==" + bean.getDatatotal()+",当前page="+mCurPage+",剩余"+(bean.getDatatotal()-mCurPage*6));
            // Only the single result matching the id saved by resetData is dropped; request_old
            // then goes back to -1.
            if (bean.getRequest_id() == request_old ) {// 旧请求的结果，丢弃
                request_old = -1;
            } else {

                if(bean.getDatatotal()==0) {

                    notdata();
                    setRequestMore(false);
                    return;
                }

                final List<GeneralItemBean> games = parseGameBean(bean);
                AnquLog.Log_V(this, "【LoadMoreCompleteFm】加载parseGameBean,数目有-->" + games.size() + "个");
                // This is a ceiling division: a total of 13 gives (13 + 5) / 6 = 3 pages.
                mTotalPage = (bean.getDatatotal() + 6 - 1)
                        / 6;
                // Marks the end of the data: nothing is left after the earlier pages and this
                // one. With a total of 13, page 3 and 1 item returned, 13 - 12 - 1 = 0, so
                // isnoMore becomes true.
                if( (bean.getDatatotal()-((mCurPage-1)*6)-games.size())<=0) {
                    isnoMore = true;
                }

                if ( mListAdapter != null && mitemListView != null) {
                    mListAdapter.getState(games, true);
                    // isRequestMore stays true until this runnable finishes, so scrolling in the
                    // meantime cannot request the same page twice.
                    mitemListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingView.setVisibility(View.GONE);
                            mitemListView.setVisibility(View.VISIBLE);
                            // isReset is true at start and after resetData, so the first page
                            // replaces the rows and later pages append to them.
                            if (isReset) {
                                // 清除游戏信息
                                mListAdapter.clearDatas();
                                // 刷新,添加数据
                                mListAdapter.addDatas(games);
                                mListAdapter.notifyDataSetInvalidated();
                                isReset = false;
                                AnquLog.Log_V(LoadMoreGameCompleteFm.this, "【LoadMoreCompleteFm】重置数据之后-->"
                                        + mListAdapter.getCount() + "个");
                            } else {
                                // 不清空，直接把获取的返回再加进去。
                                mListAdapter.addDatas(games);
                                mListAdapter.notifyDataSetChanged();
                            }
                            // games is the list returned by parseGameBean and is emptied after its
                            // items have been added to the adapter.
                            games.clear();// 提供垃圾回收点
                            mitemListView.onAddMoreComplete();
                            // The page advances only once its rows are in the adapter.
                            mCurPage++;
                            // Removing the listener stops the list from asking for pages past the
                            // end.
                            if(isnoMore) {//已经加载完了最后要把加载更多的清空
							mitemListView.setOnLoadMoreListener(null);
                                mitemListView.setNomore(true);// 备注：为了动画执行完才调用

                            }
                            // The guard is cleared last, after mCurPage has been advanced, so the
                            // next request asks for the new page.
                            setRequestMore(false);
                        }
                    });

                } else {
                    setRequestMore(false);
                }

            }

        } else {

            //status=0或者-1和msg为无数据只适应于热门
            if(bean.getStatus()==0||bean.getStatus()==-1&&bean.getMessage().equals("无数据")) {

                mitemListView.setNomore(true);
                // The empty view appears only when nothing is listed yet, or the rows are from
                // before a reset. Rows already shown stay, with the no-more footer.
                if (mListAdapter==null||mListAdapter.getCount() == 0||isReset) {
                    notdata();
                }
            }else {
                // A first page that fails shows the retry view; a later one only tells the user.
                if (mListAdapter == null || mListAdapter.getCount() == 0 || isReset) {
                    onLoadFaild();
                } else {
                    onLoadMoreFailed();
                }
                setRequestMore(false);
            }

        }

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Loads when at most mPreLoadingCount rows remain below the visible ones and the network is
     * up. With 30 rows, the first visible at 20 and 6 visible, 4 remain, so a load starts.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //条件是：当前状态确定不是加载更多，并且totalItemCount < 5代表着也不是第一次加载或重置加载
        if (isRequestMore() || isResetList(totalItemCount)) {
            return;
        }

        int remain = (totalItemCount - firstVisibleItem - visibleItemCount);
        if (remain <= mPreLoadingCount
                && GameHallApplication.isNetworkEnable()) {
            mitemListView.startRef();
            onLoadMore();
        }
    }

    /** 是否重置 list 低于5个算重置,也有可能是一开始初始化 **/
    private boolean isResetList(int totalItemCount) {
        // totalItemCount counts every row the list has, including any header, so a list with fewer
        // than 5 rows never loads more from scrolling.
        return totalItemCount < 5;
    }

    /** 由子类实现的方法 */
    public abstract void loadingGame(int page,
                                     Anqu_HttpListener httpListener);

    /** 是否初始化 **/
    protected boolean isInit() {
        // 备注：当mCurpage==1的时候不可靠，因为有可能刚请求
        return isnoMore;
    }

    /** 是否已经加载完毕 **/
    protected boolean isLoadingEnd() {
        return isLoadingEnd;
    }

    /** 设置已经加载完毕 **/
    protected void setLoadingEnd(boolean isEnd) {
        isLoadingEnd = isEnd;
    }




    /**
     * The returned list is cleared on the UI thread after its items are added, so the list a
     * subclass returns is emptied.
     */
    public abstract List<GeneralItemBean> parseGameBean(BeanParent bean);

    public boolean isRequestMore() {
        return isRequestMore;
    }

    /**
     * Public so that code outside this class can also hold or release the one-request guard.
     */
    public void setRequestMore(boolean isRequestMore) {
        this.isRequestMore = isRequestMore;
    }

    /**
     * Only true changes the adapter; false leaves its current settings as they are.
     */
    public void setShowAc(boolean showAc) {
        if (showAc) {
            mListAdapter.setShowGameInfo(false);
            mListAdapter.setShowAc(true);
        }
    }

    /**
     * Keeps the rows already listed and only ends the list's load-more state, with a toast that
     * depends on the network.
     */
    private void onLoadMoreFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (GameHallApplication.isNetworkEnable()) {
                    AndroidUtils.showToast("加载更多失败");
                } else {
                    AndroidUtils.showToast("请打开网络重试");
                }
                mitemListView.onAddMoreComplete();
            }
        });
    }

    /**
     * Shows only the retry view; clicking it goes through onClick to request mCurPage again.
     */
    private void onLoadFaild() {

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mLoadingFail != null) {// 加载失败时
                    mLoadingFail.setVisibility(View.VISIBLE);
                }
                if (mitemListView != null) {
                    mitemListView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {// 加载时
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mLoadingNo != null) {// 无数据时
                    mLoadingNo.setVisibility(View.GONE);
                }


            }
        });
    }

    /** 初始化时加载页面 */
    private void resetLoad() {
        // Shows only the loading view, hiding the list, failure and empty views.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingFail != null) {// 加载失败时
                    mLoadingFail.setVisibility(View.GONE);
                }
                if (mitemListView != null) {
                    mitemListView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {// 加载时
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                if (mLoadingNo != null) {// 无数据时
                    mLoadingNo.setVisibility(View.GONE);
                }
            }
        });
    }

    /** 没有数据时 */
    private void notdata() {
        // Shows only the empty view, whose text comes from setNoDataTxt.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingFail != null) {// 加载失败时
                    mLoadingFail.setVisibility(View.GONE);
                }
                if (mitemListView != null) {
                    mitemListView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {// 加载时
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mLoadingNo != null) {// 无数据时
                    mLoadingNo.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public int getRequest_id() {
        return request_id;
    }

    /**
     * The id stored here becomes request_old on the next resetData, so a late result carrying it
     * is discarded.
     */
    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    /**
     * 下载中。。。。
     */
    @Override
    public void onDownloading(DownloadItem downloadItem) {


    }

    /**
     * May be called off the UI thread, so the refresh is posted.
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
     * Refreshes the rows when the fragment comes back, since item state may have changed while it
     * was paused.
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

    /**热门搜索更多模糊查询判断是否为搜索状态*/
    public boolean isNotSearch() {
        return notSearch;
    }

    /**热门搜索更多模糊查询判断是否为搜索状态*/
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
