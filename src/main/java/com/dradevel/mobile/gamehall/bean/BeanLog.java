package com.dradevel.mobile.gamehall.bean;

import com.dradevel.mobile.gamehall.utils.AnquLog;

/**
 * <p>
 * Description : The log of the bean
 * </p>
 */
public class BeanLog {

	public static void Log(String msg)
	{
		AnquLog.Log_V("BeanLog.Log()-->", msg);
	}

	public static void Log(Object object)
	{
		// object must not be null, because toString() is called on it directly.
		AnquLog.Log_V("BeanLog.Log()-->", object.toString());
	}

}
