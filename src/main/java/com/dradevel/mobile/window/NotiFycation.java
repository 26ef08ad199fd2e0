/*
 * Posts one notification that plays a sound and opens the search screen when tapped. It is built
 * with the field-based Notification API and posted under a fixed id.
 */
package com.dradevel.mobile.window;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.search.SearchActivityNew;

public class NotiFycation {

	/**
	 * 发送通知
	 *
	 * @param context
	 *            上下文
	 */

	public static void showDefaultNotification(Context context) {
		Notification mNotification = new Notification();
		// 设置属性值
		mNotification.icon = R.drawable.ic_anqulogo;
		mNotification.tickerText = "NotificationTest";
		mNotification.when = System.currentTimeMillis();
		// 添加声音提示
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// 声音重复提示，直到用户响应
		mNotification.flags = Notification.FLAG_INSISTENT;
		// 设置通知的事件消息
		Intent msgIntent = new Intent(context, SearchActivityNew.class);
		// With request code 0 and flags 0, a later call with an equal intent gets back the
		// existing PendingIntent rather than a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				msgIntent, 0);

		mNotification.setLatestEventInfo(context, "奶糖有最新的版本", "点击更新",
				contentIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 2 means each call replaces the previous notification from this method
		// instead of adding another one.
		notificationManager.notify(2, mNotification);
	}

}
