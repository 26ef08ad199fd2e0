/*
 * Single-method callback that receives a UserInfo as the result of a login.
 */
package com.dradevel.mobile.gamehall.listener;

import com.dradevel.mobile.gamehall.bean.UserInfo;

/**
 * 登录回调
 */
public interface OnLoginListener {
	
	void callback(UserInfo info);
}
