/* Stand-in for the Changyan comments SDK (see api.CyanSdk): an answer. */
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
	public int count;
}
