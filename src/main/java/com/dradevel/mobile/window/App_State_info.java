package com.dradevel.mobile.window;

import com.dradevel.mobile.gamehall.bean.GameBeans;

import java.util.ArrayList;
import java.util.List;

public class App_State_info {

	public static boolean setting_battery = false;

	public static List<GameBeans.Game> INSTALL_GAMES = new ArrayList<GameBeans.Game>();
}
