/*
 * Holds app-wide mutable static state: a battery-setting flag and a shared list of installed game
 * items.
 */
package com.dradevel.mobile.window;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.util.ArrayList;
import java.util.List;

public class App_State_info {

	public static boolean setting_battery = false;

	public static List<GeneralItemBean> INSTALL_GAMES = new ArrayList<GeneralItemBean>();
}
