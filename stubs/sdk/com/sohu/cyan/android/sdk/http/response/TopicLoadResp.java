/* Stand-in for the Changyan comments SDK (see api.CyanSdk): an answer. */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicLoadResp {
	public long topic_id;
	public List<Comment> hots;
	public List<Comment> comments;
}
