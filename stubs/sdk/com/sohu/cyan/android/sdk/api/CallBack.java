/* Stand-in for the Changyan comments SDK (see CyanSdk): the answer to setAccountInfo. */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
	void success();

	void error(CyanException e);
}
