/*
 * Stand-in for the JPush SDK (no registry serves it): the broadcast constants with their real
 * values, and the two calls the app makes. Nothing is sent anywhere; reports are kept in memory.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	/** Message ids reported as opened, oldest first. */
	public static final List<String> openedReports = new ArrayList<String>();

	public static void reportNotificationOpened(Context context, String msgId) {
		openedReports.add(msgId);
	}

	/**
	 * The callback runs at once, on the calling thread, always with code 0. The JPush SDK answers
	 * later, after reaching its server.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
