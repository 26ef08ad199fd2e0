/*
 * Holds sample requests sent through Nt_HttpClient. Each listener casts the returned BeanParent to
 * the concrete type it expects and logs one field, but only when isSucess() reports success.
 * Test() has an empty body.
 */
package com.dradevel.mobile.gamehall.network;

import com.dradevel.mobile.gamehall.bean.BeanLog;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GameList;

public class Http_Test {

	public static void Test() {
	}

	/**
	 * 排行 获取 测试用例
	 */
	static void requestPepleLike() {
		Nt_HttpClient.requestPepleLike(new Nt_HttpListener() {

			@Override
			public void onResult(BeanParent bean) {
				if (bean.isSucess()) {
					// The cast assumes this request yields a GameList.PeopleLike; any other
					// subtype throws ClassCastException here.
					GameList.PeopleLike mDetail = (GameList.PeopleLike) bean;
					BeanLog.Log(";" + mDetail.getResult());
				}

			}
		});
	}

	static void requestGameDetail() {
		// The detail request is sent for the fixed id "419584".
		Nt_HttpClient.requestGameDetail(new Nt_HttpListener() {

			@Override
			public void onResult(BeanParent bean) {
				if (bean.isSucess()) {
					GameList.GameDetail mDetail = (GameList.GameDetail) bean;
					BeanLog.Log("" + mDetail.getGramDO().getTypename());
				}

			}
		}, "419584");
	}

}
