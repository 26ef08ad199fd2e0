/*
 * Keeps a ReceivePushNew broadcast receiver registered for as long as the service runs: onCreate
 * builds the filter and registers it, and onDestroy unregisters the same instance. START_STICKY
 * asks the system to restart the service after it is killed, which runs onCreate and registers the
 * receiver again; onBind returns null, so the service can be started but not bound.
 */
package com.dradevel.mobile.gamehall.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dradevel.mobile.gamehall.push.ReceivePushNew;

public class ServiceAnQu extends Service {
	ReceivePushNew receivePushNew;

	String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	String REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
	String MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	String NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	String packgeCategory = "com.dradevel.mobile.gamehall.apple";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
    public void onCreate() {
            super.onCreate();
            receivePushNew = new ReceivePushNew();
            IntentFilter intentFilter = new IntentFilter();
            fileterAddAction(intentFilter);
            registerReceiver(receivePushNew, intentFilter);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	return START_STICKY;
    }
 
    @Override
    public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(receivePushNew);
    }
    
    private void fileterAddAction(IntentFilter intentFilter){
		intentFilter.addAction(BOOT_COMPLETED);
		intentFilter.addAction(REGISTRATION);
		intentFilter.addAction(MESSAGE_RECEIVED);
		intentFilter.addAction(NOTIFICATION_RECEIVED);
		intentFilter.addAction(NOTIFICATION_OPENED);
		// The filter holds this one category; an intent matches only if each category it carries
		// is in the filter, so intents with no category still match.
		intentFilter.addCategory(packgeCategory);
	}

}
