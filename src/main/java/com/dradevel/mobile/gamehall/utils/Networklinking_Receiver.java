/*
 * Listens for connectivity-change broadcasts and tells a callback whether a usable network exists.
 * On each CONNECTIVITY_ACTION it asks ConnectivityManager for the active network, then calls
 * Nerwork_Hide when one is available and Nerwork_Show otherwise.
 */
package com.dradevel.mobile.gamehall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public  class Networklinking_Receiver extends BroadcastReceiver {
	
	 /**
     * 网络连接管理类
     */
    private ConnectivityManager connectivityManager;
    /**
     * 当前网络连接信息类
     */
     private NetworkInfo info;
    public static  interface Nerwork_Hide_Show {
    	public void Nerwork_Hide();
    	public void Nerwork_Show();
    }
    /**
     * The no-argument constructor leaves this null, so the receiver needs the callback constructor
     * before it gets a connectivity broadcast.
     */
    Nerwork_Hide_Show nerwork_Hide_Show;
   public Networklinking_Receiver(){
   
   }
    public Networklinking_Receiver(  Nerwork_Hide_Show nerwork_Hide_Show){
    	
    	   this.nerwork_Hide_Show=nerwork_Hide_Show;
    	
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other broadcast action is ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.d("mark", "网络状态已经改变");
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            // No active network (null) counts the same as one that is not available, and both lead
            // to Nerwork_Show.
            if(info != null && info.isAvailable()) {
                String name = info.getTypeName();
                Log.d("mark", "当前网络名称："+ name);
                Log.d("mark", "有可用网络");
                nerwork_Hide_Show.Nerwork_Hide();
            }else
            {
                Log.d("mark", "没有可用网络");
                nerwork_Hide_Show.Nerwork_Show();
            }
        }
	}

	
	
}
