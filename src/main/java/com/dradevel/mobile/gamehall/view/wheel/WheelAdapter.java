package com.dradevel.mobile.gamehall.view.wheel;

/**
 * wheel适配器
 *
 */
public interface WheelAdapter {
    /**
     * 取得项目大小个数
     * @return 项目个数
     */
    public int getItemsCount();
    
    /**
     * 取得指定的项目item
     * @param index 索引
     * @return 
     */
    public String getItem(int index);

    /**
     * 取得项目文字被清晰显示的最大长度，但是不会被截断（超出屏幕宽度）
     * @return 
     */
    public int getMaximumLength();
}
