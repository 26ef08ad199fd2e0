/*
 * Holds process-wide state in public static fields: a shared list of installed-game beans and a
 * flag for the battery setting.
 */
package com.dradevel.mobile.ui.dialog;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.util.ArrayList;
import java.util.List;

public class App_State_info {
	public static List<GeneralItemBean> INSTALL_GAMES=new ArrayList<GeneralItemBean>();
	public static boolean setting_battery=false;//是否显示智能省电
}
