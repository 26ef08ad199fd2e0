/*
 * Holds the current user in a static field that is loaded lazily from shared preferences, plus a
 * list of past accounts with the most recent first. Both are read by deserializing the stored
 * string. A value that does not come back as the expected type gives a fresh empty UserBean or an
 * empty list. saveUserInfo stores a raw string and reloads the field, while saveUser serializes
 * the current object and reorders the history.
 */
package com.dradevel.mobile.gamehall.mine;

import com.dradevel.mobile.gamehall.bean.UserInfo;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 当前用户与登录过的账号：当前用户保存在 "account"，账号历史（最近的在前）保存在 "account_list"
 */
public class UserUtils {

	private static final String ACCOUNT = "account";
	private static final String ACCOUNT_LIST = "account_list";

	/**
	 * Null until the first getUser or initUser call.
	 */
	private static UserInfo.UserBean user;

	/** 读取保存的当前用户，没有时为一个未登录的空用户 */
	public static void initUser() {
		Object saved = read(ACCOUNT);
		user = saved instanceof UserInfo.UserBean ? (UserInfo.UserBean) saved : new UserInfo.UserBean();
	}

	public static UserInfo.UserBean getUser() {
		if (user == null) {
			initUser();
		}
		return user;
	}

	public static boolean isUserLogin() {
		return getUser().isInit();
	}

	/** 保存当前用户的原始信息（空串即清除），并重新读取当前用户 */
	public static void saveUserInfo(String info) {
		SharedPreferencesUtil.getSharedPreferences().saveStr(ACCOUNT, info);
		initUser();
	}

	/** 退出登录：清除当前用户，保留账号历史 */
	public static void deleteUserInfo() {
		saveUserInfo("");
	}

	/** 保存当前用户，并把它放到账号历史的最前面 */
	public static void saveUser() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getSharedPreferences();
		sp.saveObjectStream(ACCOUNT, getUser());
		ArrayList<UserInfo.UserBean> list = getUserList();
		// Removes every entry with the same username, duplicates included, before the user is
		// reinserted.
		for (Iterator<UserInfo.UserBean> it = list.iterator(); it.hasNext();) {
			if (it.next().getUsername().equals(user.getUsername())) {
				it.remove();
			}
		}
		// Example: the history [a, b, c] after saving b becomes [b, a, c]; a name not yet present
		// is added at the front and the list grows by one.
		list.add(0, user);
		sp.saveObjectStream(ACCOUNT_LIST, list);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<UserInfo.UserBean> getUserList() {
		Object saved = read(ACCOUNT_LIST);
		return saved instanceof ArrayList ? (ArrayList<UserInfo.UserBean>) saved
				: new ArrayList<UserInfo.UserBean>();
	}

	public static UserInfo.UserBean getUserByName(String name) {
		for (UserInfo.UserBean u : getUserList()) {
			// Entries without a username are skipped; the first match wins, and null is returned
			// when nothing matches.
			if (u.getUsername() != null && u.getUsername().equals(name)) {
				return u;
			}
		}
		return null;
	}

	private static Object read(String key) {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getSharedPreferences();
		// A missing key is read as the empty string before deserializing.
		return sp.readObjectFromStream(sp.readStr(key, ""));
	}
}
