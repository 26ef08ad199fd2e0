/*
 * Response bean whose message starts as a network-request-failure text.
 */
package com.dradevel.mobile.gamehall.bean;

public class ErrorBean extends BeanParent
{
	public ErrorBean() {
		message = "网络请求失败";
	}
}
