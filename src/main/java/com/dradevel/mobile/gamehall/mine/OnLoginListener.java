package com.dradevel.mobile.gamehall.mine;

/**
 * 异步登录接口
 */
public interface OnLoginListener {

	public void callback(UserInfo user);

}
