/*
 * Empties the application's shared gameBeans list and then starts a background thread. On that
 * thread, run copies App_State_info.INSTALL_GAMES into a list owned by the runnable and then
 * checks network availability, taking no action in either case.
 */
package com.dradevel.mobile.gamehall.wrap;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.ui.dialog.App_State_info;

import java.util.ArrayList;

public class AppInit {

    public static void appInit() {

        GameHallApplication.gameBeans.clear();
        new Thread(new Init()).start();

    }

    public static class Init implements Runnable {

		ArrayList<GeneralItemBean> games=new ArrayList<GeneralItemBean>();
		
        @Override
        public void run() {

        	games.addAll(App_State_info.INSTALL_GAMES);
        	
            if (!GameHallApplication.isNetworkEnable()) {
            }
            
        }
    }
}
