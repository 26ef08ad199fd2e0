/*
 * Single-method callback through which an HTTP request delivers its result as a BeanParent.
 */
package com.dradevel.mobile.gamehall.network;

import com.dradevel.mobile.gamehall.bean.BeanParent;

/**
 * * Http 网络请求 回调接口
 */
public interface Anqu_HttpListener {
	
	public void onResult(BeanParent objBean);

}
