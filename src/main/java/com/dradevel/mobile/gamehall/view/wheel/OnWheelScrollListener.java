package com.dradevel.mobile.gamehall.view.wheel;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时回调
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
