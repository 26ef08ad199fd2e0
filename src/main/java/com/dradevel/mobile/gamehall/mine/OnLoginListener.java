/*
 * Single-method callback that hands a UserInfo back once a login finishes.
 */
package com.dradevel.mobile.gamehall.mine;

import com.dradevel.mobile.gamehall.bean.UserInfo;

/**
 * 异步登录接口
 */
public interface OnLoginListener {

	public void callback(UserInfo user);

}
