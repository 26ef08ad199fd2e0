package com.dradevel.mobile.gamehall.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter，为滚动条（或列表）提供需要的数据
 */
public interface WheelViewAdapter {
	
    /**
     * 取得项目数目
     * @return 
     */
    int getItemsCount();

    /**
     * 取得针对指定索引项目的views
     * @param index 项目
     * @param cachedView 一个可能的缓存view,如果没有就是null
     * @param parent 父容器
     * @return view
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 取得一个空项目的view,如果没有就是null
     * @param cachedView 一个可能的缓存view,如果没有就是null
     * @param parent parent 父容器
     * @return 
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册一个回调数据set改变或无效化的监听observer
     * @param observer 被注册的observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 销毁一个之前已经注册的数据set改变或无效化的监听observer
     * @param observer 被销毁的observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
