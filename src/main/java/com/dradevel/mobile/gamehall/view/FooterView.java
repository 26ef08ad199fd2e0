/*
 * Adds a load-more footer to a FixedListView and drives it from the list's scroll events. The
 * constructor inflates the footer, keeps it hidden and installs a scroll listener. After a fling
 * moves the list, that listener refreshes the adapter. When the last row is visible, it shows a
 * spinning loader and calls requestData on the registered callback. The caller ends the loading
 * state with hiddenView, loadFailHideView or lastPageRemoveView, and can reset it with
 * restoreState.
 */
package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;

public class FooterView {

    public FixedListView mListView;
    private BaseAdapter mAdapter;

    public View footerView;
    public View lin_more;
    public TextView textView;
    public ImageView imageView;
    /**
     * 旋转动画时长
     */
    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 1000;
    private final Animation mRotateAnimation;
    public OnFooterCallBack onFooterCallBack;

    public boolean isCallBack = false;

    private int visibleItem;//当前的position
    private int lastVisibleItem;//上个position
    private int lastScrollState;//上个状态

    public boolean isHaveFooterView = false;


    public boolean isLastPage = false;//是否最后一页

    public interface OnFooterCallBack {
        void requestData();
    }

    public void setScrollStateToFooterCallBack(OnFooterCallBack onFooterCallBack) {
        this.onFooterCallBack = onFooterCallBack;
    }

    /**
     * 添加footerview到mListView
     */
    public FooterView(final FixedListView listView, BaseAdapter adapter, Context context) {
        this.mListView = listView;
        this.isLastPage = false;
        this.mAdapter = adapter;
        footerView = LayoutInflater.from(context).inflate(R.layout.more_item, null);
        lin_more = footerView.findViewById(R.id.lin_more);
        textView = (TextView) footerView.findViewById(R.id.textView);
        imageView = (ImageView) footerView.findViewById(R.id.imageView);

        final LinearInterpolator interpolator = new LinearInterpolator();
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(interpolator);
        mRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        lin_more.setVisibility(View.GONE);
        // The footer is added as non-selectable, and its row stays in the list while lin_more
        // inside it is toggled.
        listView.addFooterView(footerView, null, false);
        // A list view holds only one scroll listener, so this replaces any listener set on
        // listView earlier.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                visibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.setScrollState(scrollState);
                // After a fling settles, the adapter is refreshed only if the first visible item
                // moved, for example from 3 to 12.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastScrollState == OnScrollListener.SCROLL_STATE_FLING) {
                    if (visibleItem != lastVisibleItem) {//滚动过，刷新
                        mAdapter.notifyDataSetChanged();
                    }
                }
                lastVisibleItem = visibleItem;
                lastScrollState = scrollState;

                // 滚动到尾部，加载更多
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!isLastPage && !isCallBack) {
                        isCallBack = true;
                        lin_more.setVisibility(View.VISIBLE);
                        lin_more.setEnabled(false);
                        imageView.startAnimation(mRotateAnimation);
                        textView.setText("正在加载中");

                        if (onFooterCallBack != null) {
                            onFooterCallBack.requestData();
                        }

                        // The flag is cleared as soon as requestData returns, whether or not the
                        // data has arrived.
                        isCallBack = false;
                    }
                }

            }
        });
    }

    /**
     * 隐藏footer View
     */
    public void hiddenView() {
        imageView.clearAnimation();
        lin_more.setVisibility(View.GONE);
    }

    /**
     * 最后一页移除footer View
     */
    public void lastPageRemoveView() {
        lin_more.setVisibility(View.GONE);
        // isLastPage blocks further loads; restoreState clears the flag but does not add the
        // footer back.
        mListView.removeFooterView(footerView);
        isLastPage = true;
    }

    /**
     * 加载失败隐藏footer View
     */
    public void loadFailHideView() {
        imageView.clearAnimation();
        lin_more.setVisibility(View.GONE);
    }

    /**
     * 还原状态
     */
    public void restoreState() {
        imageView.clearAnimation();
        // INVISIBLE keeps the row's space, unlike the GONE used elsewhere.
        lin_more.setVisibility(View.INVISIBLE);
        lin_more.setEnabled(true);
        isLastPage = false;
    }

}
