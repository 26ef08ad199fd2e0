/*
 * Stand-in for the Umeng feedback SDK (no registry serves it). Its conversation screen keeps the
 * messages in memory; there is no Umeng server to sync with.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** Would fetch the developers' replies; the stand-in has no server, so there are none. */
	public void sync() {
	}

	public void startFeedbackActivity() {
		Intent intent = new Intent(context, ConversationActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
