/*
 * Serializable, so a download channel can travel in an Intent or Bundle. Every field is a String,
 * including size, version and order, so callers parse them before comparing or computing. The
 * nested GameImages class is also Serializable and holds one screenshot source.
 */
package com.dradevel.mobile.gamehall.bean;

import java.io.Serializable;

/**
 * 游戏的一个下载渠道（360、百度、安趣、官方、MM）
 */
public class DownloadInfoBean implements Serializable {

	private String name;
	private String url;
	private String apkpackage;
	private String versions;
	private String size;
	/**
	 * order is text, so sorting by it as text compares characters: "10" sorts before "9".
	 */
	private String order;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApkpackage() {
		return apkpackage;
	}

	public void setApkpackage(String apkpackage) {
		this.apkpackage = apkpackage;
	}

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/** 游戏截图 */
	public static class GameImages implements Serializable {
		private String src;

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}
	}
}
