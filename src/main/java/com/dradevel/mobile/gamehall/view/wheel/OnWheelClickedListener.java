package com.dradevel.mobile.gamehall.view.wheel;

/**
 * 滚轮点击监听器接口
 */
public interface OnWheelClickedListener {
    /**
     * 滚轮项目被点击后的回调
     * @param wheel 滚轮组件
     * @param itemIndex 项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
