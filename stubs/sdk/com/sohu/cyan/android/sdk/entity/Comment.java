/* Stand-in for the Changyan comments SDK (see api.CyanSdk): one comment. */
package com.sohu.cyan.android.sdk.entity;

public class Comment {
	public long comment_id;
	public AccountInfo passport;
	public long create_time;
	public String content;
	/** Votes: ding (support) and cai (oppose). */
	public int support_count;
	public int oppose_count;
}
