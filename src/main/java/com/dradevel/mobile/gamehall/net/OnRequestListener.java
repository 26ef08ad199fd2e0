/*
 * Callback that receives a request's outcome: whether the network was available and a string
 * value.
 */
package com.dradevel.mobile.gamehall.net;

public interface OnRequestListener {

	void onRequestFinish(boolean isNetWorkEnable, String value);

}
