/*
 * Handles JPush broadcasts, and only custom-message broadcasts do any work. A received message
 * must pass four gates in order: notifications are enabled in settings, the payload is non-empty,
 * it parses to JPushInfoNew and is not a test push outside debug mode, and its version equals
 * VERSION. It is then handed, still as the raw JSON string with its message id, to
 * ServiceAnqu_Notification.
 */
package com.dradevel.mobile.gamehall.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.JPushInfoNew;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.service.ServiceAnqu_Notification;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.SettingsUtil;

public class ReceivePushNew extends BroadcastReceiver {
	
	/**
	 * Payload version this receiver accepts; a push whose parsed version differs, e.g. 1 or 3, is
	 * dropped at the version check.
	 */
	public static final int VERSION = 2;

	@Override
    public void onReceive(Context context, Intent intent) {
		
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//接收到消息

        	//关闭推送则不做出任何响应
    		 if(!SettingsUtil.isShowNotification())
    			 return;
        	Bundle bundle = intent.getExtras();
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            
            if (message == null || message.equals("")) {
                return;
            }
            JPushInfoNew info = FastJsonHelper.getObject(message,
            		JPushInfoNew.class);
            
            // An unparsable payload yields null and stops here; test pushes get through only when
            // CommentConfig.DEBUG_JPUSH_MODE is on.
            if (info == null
                    || (info.Istest() && !CommentConfig.DEBUG_JPUSH_MODE)) {
                return;
            }

    		//版本不对则不做出响应
    		if(info.getVersion()!=VERSION){
    			System.out.println("版本不匹配~");
    			return;
    		}
            String id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            Intent i = new Intent(context, ServiceAnqu_Notification.class);
            // The raw message string is forwarded rather than the parsed object, so the service
            // gets the same JSON that passed these checks.
            IntentUtils.putJPushInfoNew(i, message);
            IntentUtils.putJpushId(i, id);
            context.startService(i);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//用户点击打开了通知
        }
    }

    public static boolean flag = false;

}
