/*
 * Plain holder for one game record with eleven fields, set through setters with no validation.
 * gameid is the only numeric field; every other value, including size, version and grade, is a
 * String, so any comparison or arithmetic needs parsing first.
 */
package com.dradevel.mobile.gamehall.mine;

/** 我的游戏：从本应用安装的游戏 */
public class MyGameBean {

	private String channel;
	private String apkpackage;
	private String descrpition;
	/**
	 * gameid defaults to 0 when never set.
	 */
	private int gameid;
	private String download_addr;
	private String thumb;
	/**
	 * size is text, so its unit and format are whatever the source supplied.
	 */
	private String size;
	private String typename;
	private String version;
	private String gametype;
	/**
	 * grade is stored as text, so "9.5" and "10" compare as strings, not numbers, unless parsed.
	 */
	private String grade;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getApkpackage() {
		return apkpackage;
	}

	public void setApkpackage(String apkpackage) {
		this.apkpackage = apkpackage;
	}

	public void setDescrpition(String descrpition) {
		this.descrpition = descrpition;
	}

	public int getGameid() {
		return gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	public String getDownload_addr() {
		return download_addr;
	}

	public void setDownload_addr(String download_addr) {
		this.download_addr = download_addr;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getGametype() {
		return gametype;
	}

	public void setGametype(String gametype) {
		this.gametype = gametype;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
