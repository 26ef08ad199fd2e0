/*
 * Plain holder for one comment's nickname, text and avatar, each read and written through its
 * getter and setter with no checks.
 */
package com.dradevel.mobile.gamehall.bean;

/** 一条评论 */
public class CommentBean {

	private String nickname;
	private String message;
	private String avatar;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
