/*
 * A ListView that drops its fading edge and listens to its own scroll events to record the current
 * scroll state and the first visible item. getScrollState exposes that scroll state. Subclasses
 * that override these callbacks should call super to keep the values current. Setting another
 * scroll listener from outside replaces this one, and scrollState then stops updating.
 */
package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NormalListView extends ListView implements AbsListView.OnScrollListener {

    private int visibleItem;//当前的position
    private int lastVisibleItem;//上个position
    int lastScrollState;//上个状态

    /**
     * Holds one of the AbsListView SCROLL_STATE values; it starts at 0, which is
     * SCROLL_STATE_IDLE.
     */
    protected int scrollState;

    public int getScrollState() {
        return scrollState;
    }

    public NormalListView(Context context) {
        super(context);
        init();
    }

    public NormalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // A length of 0 removes the fading edge at the list's top and bottom.
        setFadingEdgeLength(0);

        setOnScrollListener(this);
    }

    /**
     * 状态改变时候
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastScrollState == OnScrollListener.SCROLL_STATE_FLING) {
        }
        lastVisibleItem = visibleItem;
        lastScrollState = scrollState;
    }


    /**
     * 利用变量visibleItem记录当前的显示第一个item
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        visibleItem = firstVisibleItem;
    }

    /**
     * 对外设置Adapter
     */
    public void setAdapter(ListAdapter adapter) {

        super.setAdapter(adapter);
    }

}
