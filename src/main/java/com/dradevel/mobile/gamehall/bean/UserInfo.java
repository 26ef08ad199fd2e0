/*
 * Wraps the user record. UserBean inherits the response status and message from BeanParent and
 * nests the actual profile, of the same type, in data, so one class describes both the reply and
 * the stored user.
 */
package com.dradevel.mobile.gamehall.bean;

import java.io.Serializable;

/** 用户信息 */
public class UserInfo {

	/** 登录、注册的返回，data 为用户资料；本地也用它保存当前用户 */
	public static class UserBean extends BeanParent implements Serializable {
		/**
		 * Java serialization writes only the fields declared in UserBean. BeanParent is not
		 * Serializable, so its fields are reset by its constructor, which leaves status at -1.
		 */
		private UserBean data;
		private int userid;
		private String username;
		private String password;
		private String nickname;
		private String userpic;
		/** 是否已登录 */
		private boolean init;
		private int type;

		public UserBean getData() {
			return data;
		}

		public void setData(UserBean data) {
			this.data = data;
		}

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUserpic() {
			return userpic;
		}

		public void setUserpic(String userpic) {
			this.userpic = userpic;
		}

		public boolean isInit() {
			return init;
		}

		public void setInit(boolean init) {
			this.init = init;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
