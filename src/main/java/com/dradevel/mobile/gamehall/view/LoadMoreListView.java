/*
 * A NormalListView with a footer that loads more rows when the user stops scrolling at the end of
 * the list. Two states, DONE and REFRESHING, guard the load. Reaching the end at idle while DONE
 * switches to REFRESHING, shows the spinner and calls onLoadMore. The caller must call
 * onAddMoreComplete to return to DONE before another load can fire. The footer can instead show a
 * no-more text through setNomore, and a CustomerScrollListener also receives each scroll event.
 */
package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.CustomerScrollListener;
import com.dradevel.mobile.gamehall.listener.OnLoadMoreListener;

public class LoadMoreListView extends NormalListView implements android.widget.AbsListView.OnScrollListener {

    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private LayoutInflater inflater;

    private LinearLayout footView;
    private ImageView loadingImg;
    private CustomerScrollListener customerScrollListener;

    /**
     * 是否显示没有更多的提示
     */
    private boolean noMore = false;
    /**
     * 脚标状态
     */
    private int state;
    /**
     * 加载更多监听
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * 最后一个可见item的index，根据listview的第一个可见的item+当前一页的可见item算出。
     */
    private int visibleLastIndex;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        footView = (LinearLayout) inflater.inflate(R.layout.gcenter_general_loading, null);
        // The footer is added before any adapter is set, so getAdapter later returns a wrapper
        // whose count includes this footer row.
        this.addFooterView(footView, null, false);
        // This replaces the listener NormalListView set on itself, but the base bookkeeping still
        // runs because both overrides call super.
        this.setOnScrollListener(this);
        loadingImg = (ImageView) footView.findViewById(R.id.loadingImg);
        loadingImg.setImageResource(R.drawable.myprogress);
        AnimationDrawable rocketAnimation = (AnimationDrawable) loadingImg.getDrawable();
        rocketAnimation.setOneShot(false);
        // The frame animation starts once here and keeps looping; only the footer's visibility
        // changes later.
        rocketAnimation.start();
        state = DONE;
        changeFootViewByState();
    }

    public void setCustomerScrollListener(CustomerScrollListener customerScrollListener) {
        this.customerScrollListener = customerScrollListener;
    }

    /**
     * 滚动的时候，记录最后一个可见item的index
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (customerScrollListener != null) {
            customerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Example: a first visible item of 14 with 6 visible gives 20, one past the last visible
        // position.
        visibleLastIndex = firstVisibleItem + visibleItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

        super.onScrollStateChanged(view, scrollState);
        if (customerScrollListener != null) {
            customerScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (getAdapter() != null) {

            int itemsLastIndex = getAdapter().getCount() - 1; // 数据集最后一项的索引
            // Equals the adapter count. With 20 rows including the footer, a visibleLastIndex of
            // 20 means the footer is on screen.
            int lastIndex = itemsLastIndex + 1;
            // 停止滚动，可见的为最后一条，且存在加载更多监听，且当前脚标是为DONE状态 ，则开始加载更多
            if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && onLoadMoreListener != null && state == DONE) {
                // Set before onLoadMore, so further idle events can't start a second load while
                // this one runs.
                state = REFRESHING;
                changeFootViewByState();
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        // A null listener also switches to the no-more text, and loading no longer fires.
        if (null == onLoadMoreListener) {
            setNomore(true);
        }
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 加载更完成
     */
    public void onAddMoreComplete() {
        state = DONE;
        changeFootViewByState();
    }

    private void changeFootViewByState() {
        // REFRESHING shows the spinner and hides the no-more text; DONE hides the whole footer,
        // no-more text included.
        if (state == REFRESHING) {
            footView.findViewById(R.id.loadingImg).setVisibility(View.VISIBLE);
            footView.findViewById(R.id.gcenter_greneral_loadingtext).setVisibility(View.GONE);
            footView.setVisibility(View.VISIBLE);
        } else if (state == DONE) {
            footView.setVisibility(View.GONE);
        }
    }

    public void setFooterVis(int vis) {
        // Changes visibility only and leaves state untouched, so the next state change overrides
        // it.
        footView.setVisibility(vis);
    }

    /**
     * 开始刷新
     */
    public void startRef() {
        state = REFRESHING;
        changeFootViewByState();
    }

    /**
     * 添加没有更多数据的文字提示
     */
    public void setNomore( boolean nomore ){
        noMore = nomore ;
        if( noMore ){
            // Showing the text leaves state unchanged, so onAddMoreComplete, which sets DONE,
            // hides it again.
            footView.setVisibility(View.VISIBLE);
            footView.findViewById( R.id.gcenter_greneral_loadingtext ).setVisibility(View.VISIBLE);
            footView.findViewById(R.id.loadingImg).setVisibility(View.GONE);
        }else{
            footView.setVisibility(View.GONE);
            footView.findViewById( R.id.gcenter_greneral_loadingtext ).setVisibility(View.GONE);
            footView.findViewById( R.id.loadingImg ).setVisibility(View.VISIBLE);
        }
    }

}
