/*
 * Models a push payload whose type string says what data holds. data stays as raw JSON and is
 * parsed on its own into one of the nested holder classes. Each of the six is... predicates
 * compares type with a single literal, so at most one is true, and a null or unknown type makes
 * all of them false. The nested classes are plain getter-and-setter holders, so a JSON parser can
 * fill them by property name.
 */
package com.dradevel.mobile.gamehall.bean;

import java.util.List;

/**
 * 极光推送的自定义消息：type 决定 data（JSON 字符串）的内容
 */
public class JPushInfoNew {

	private String type;
	private String data;
	private String title;
	private String content;
	/**
	 * version is a plain int, so a payload without it leaves 0.
	 */
	private int version;
	/**
	 * Defaults to false when the payload omits it.
	 */
	private boolean istest;

	public String getType() {
		return type;
	}

	/**
	 * Setting type changes what every is... predicate returns; nothing else here derives from it.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean Istest() {
		return istest;
	}

	public void setIstest(boolean istest) {
		this.istest = istest;
	}

	public boolean isHotgame() {
		// The literal comes first, so a null type returns false instead of throwing.
		return "hotgame".equals(type);
	}

	public boolean isMessageInfo() {
		return "messageinfo".equals(type);
	}

	public boolean isGameGift() {
		return "gamegift".equals(type);
	}

	public boolean isUpMyself() {
		return "upmyself".equals(type);
	}

	public boolean isUpLocalApp() {
		return "uplocalapp".equals(type);
	}

	public boolean isSingeGameinfo() {
		return "singlegameinfo".equals(type);
	}

	/** 热门游戏有新版本 */
	public static class HoTGamePush {
		/**
		 * id and versionCode are ints, so absent values read as 0.
		 */
		private int id;
		private String apkpackage;
		private int versionCode;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getApkpackage() {
			return apkpackage;
		}

		public void setApkpackage(String apkpackage) {
			this.apkpackage = apkpackage;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}
	}

	/** M站消息 */
	public static class MessgeInfoPush {
		private String wapurl;

		public String getWapurl() {
			return wapurl;
		}

		public void setWapurl(String wapurl) {
			this.wapurl = wapurl;
		}
	}

	/** 游戏礼包 */
	public static class GameGiftPush {
		private String gameid;
		private String typename;
		private String description;
		private String title;
		private String shorttitle;
		/**
		 * nownum and sum are kept as text, so any count arithmetic must parse them first.
		 */
		private String nownum;
		private String sum;
		/**
		 * istaohao is a string, not a boolean, and its values are not checked here.
		 */
		private String istaohao;
		private String gift_id;

		public String getGameid() {
			return gameid;
		}

		public void setGameid(String gameid) {
			this.gameid = gameid;
		}

		public String getTypename() {
			return typename;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getShorttitle() {
			return shorttitle;
		}

		public void setShorttitle(String shorttitle) {
			this.shorttitle = shorttitle;
		}

		public String getNownum() {
			return nownum;
		}

		public void setNownum(String nownum) {
			this.nownum = nownum;
		}

		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		public String getIstaohao() {
			return istaohao;
		}

		public void setIstaohao(String istaohao) {
			this.istaohao = istaohao;
		}

		public String getGift_id() {
			return gift_id;
		}

		public void setGift_id(String gift_id) {
			this.gift_id = gift_id;
		}
	}

	/** 游戏中心自身更新 */
	public static class UpMyself {
		private String bigContentTitle;
		private String summaryText;
		private String download_url;
		/**
		 * version_code is an int, so it can be compared numerically without parsing, e.g. 12 > 9.
		 */
		private int version_code;
		/**
		 * listdescribe stays null when the payload has no such array, so callers must check before
		 * iterating.
		 */
		private List<String> listdescribe;
		/**
		 * dialogdata is another raw string and is not parsed by this class.
		 */
		private String dialogdata;

		public String getBigContentTitle() {
			return bigContentTitle;
		}

		public void setBigContentTitle(String bigContentTitle) {
			this.bigContentTitle = bigContentTitle;
		}

		public String getSummaryText() {
			return summaryText;
		}

		public void setSummaryText(String summaryText) {
			this.summaryText = summaryText;
		}

		public String getDownload_url() {
			return download_url;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

		public int getVersion_code() {
			return version_code;
		}

		public void setVersion_code(int version_code) {
			this.version_code = version_code;
		}

		public List<String> getListdescribe() {
			return listdescribe;
		}

		public void setListdescribe(List<String> listdescribe) {
			this.listdescribe = listdescribe;
		}

		public String getDialogdata() {
			return dialogdata;
		}

		public void setDialogdata(String dialogdata) {
			this.dialogdata = dialogdata;
		}
	}

	/** 单个游戏推荐 */
	public static class Singlegameinfo {
		/**
		 * Same id and apkpackage pair as HoTGamePush, without a version code.
		 */
		private int id;
		private String apkpackage;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getApkpackage() {
			return apkpackage;
		}

		public void setApkpackage(String apkpackage) {
			this.apkpackage = apkpackage;
		}
	}
}
