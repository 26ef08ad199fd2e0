/*
 * Lifecycle callbacks for an apk loading component: start, pause and end.
 */
package com.dradevel.mobile.gamehall.net.apk;

/**加载游戏apk的基本配置*/
public interface LoadApkControlI {
  public void onStart();
  
  public void onPause();
  
  public void onEnd();
}
