/*
 * Posts a status-bar notification whose sound repeats until the user responds. Tapping it opens
 * SearchActivityNew through a PendingIntent. The notification's fields are filled in place, and
 * nothing appears until NotificationManager.notify is called at the end.
 */
package com.dradevel.mobile.ui.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.search.SearchActivityNew;

public class NotiFycation {

	public static void showDefaultNotification(Context context) {
		Notification mNotification = new Notification();
		// 添加图标
		mNotification.icon = R.drawable.ic_anqulogo;
		// 提示在状态栏的信息
		mNotification.tickerText = "NotificationTest";
		// 通知时间
		mNotification.when = System.currentTimeMillis();
		// 添加声音提示
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// 设置通知的提醒方式，声音重复直到用户响应
		mNotification.flags = Notification.FLAG_INSISTENT;
		// 点击查看详情
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, SearchActivityNew.class), 0);
		// This sets the visible title, meaning "a new version is available", and the text "tap to
		// update", together with the tap action.
		mNotification.setLatestEventInfo(context, "奶糖有最新的版本", "点击更新",
				contentIntent);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知id为2，相同id的通知会被覆盖
		nm.notify(2, mNotification);
	}
}
