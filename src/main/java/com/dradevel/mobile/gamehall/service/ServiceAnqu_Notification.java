/*
 * Reads the push payload from each start intent, parses it into JPushInfoNew and posts it through
 * NotificationUtilsNew with the intent's message id.
 */
package com.dradevel.mobile.gamehall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.JPushInfoNew;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.NotificationUtilsNew;

/**
 * 把收到的推送消息显示为通知，处理完即停止
 */
public class ServiceAnqu_Notification extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only handles start requests.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			JPushInfoNew info = FastJsonHelper.getObject(IntentUtils.getJPushInfoNew(intent),
					JPushInfoNew.class);
			new NotificationUtilsNew(this, IntentUtils.getJpushMsgId(intent)).sendNotification(info);
		}
		// stopSelf(startId) stops only if no later start is pending, and START_NOT_STICKY keeps
		// the system from restarting it with a null intent.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
