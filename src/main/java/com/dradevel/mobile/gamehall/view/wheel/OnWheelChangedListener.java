package com.dradevel.mobile.gamehall.view.wheel;

/**
 * 滚轮某项改变监听器
 */
public interface OnWheelChangedListener {
     /**
      * 滚轮值改变后的回调接口
      * @param wheel 滚轮组件
      * @param oldValue 老的值
      * @param newValue 新的值
      */
     void onChanged(WheelView wheel, int oldValue, int newValue);
}
