/* Stand-in for the Changyan comments SDK (see api.CyanSdk): the answer to a request. */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
	void onRequestSucceeded(T data);

	void onRequestFailed(CyanException e);
}
