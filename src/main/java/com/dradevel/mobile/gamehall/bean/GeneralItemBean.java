/*
 * Serves as one shared bean for news, game, gift and download entries, so most fields belong to
 * one kind of entry and stay null or zero for the others. Beyond accessors it derives two values:
 * getLocaldownPath picks a channel's DownloadInfoBean by the prefix of a channel flag and joins
 * package and version into an APK path under ConstantConfig.apkPath, and getLeftCount subtracts
 * the parsed claimed count from the parsed total. Nested classes model related response shapes,
 * several of them extending BeanParent, and clone copies the bean through super.clone().
 */
package com.dradevel.mobile.gamehall.bean;

import android.text.TextUtils;

import com.dradevel.mobile.gamehall.ConstantConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Cloneable lets the clone override call super.clone() on this class.
 */
public class GeneralItemBean extends BeanParent implements Serializable, Cloneable {

	private String shorttitle;
	private String arcurl;
	/**
	 * sum and nownum are kept as strings; getLeftCount parses both as integers, so any non-numeric
	 * value makes it return 0.
	 */
	private String sum;
	private String nownum;
	private int gameorder;
	/**
	 * 游戏ID
	 */
	private int gameid = -1;

	// 新闻专区
	private String updatetime;
	private String catid;
	private int systemtype;

	/**
	 * A string id, separate from the int gameid that DownloadItem.equals compares.
	 */
	private String id;
	private String title;

	// 游戏专区
	private String typename;

	private String grade;

	private String size;

	private String thumb;

	private String theme;// 游戏的主题

	// 礼包相关

	private String istaohao;

	private String body;

	private String code;

	private String exchange;

	// 常用的类，预下载的信息或是下载队列的信息
	private String apkname;
	/**
	 * getLocaldownPath's MM branch builds its file name from apkname and defaultVersion instead of
	 * a per-channel record.
	 */
	private String defaultUrl;
	private String defaultChannel;

	private String defaultVersion;

	/**
	 * Per-channel download records read by getLocaldownPath; when the record for the chosen
	 * channel is null, that method falls back to the bare directory path.
	 */
	private DownloadInfoBean downInfo360;

	private DownloadInfoBean downInfoBaidu;

	private DownloadInfoBean downInfoAnqu;

	private DownloadInfoBean downInfoFormal;

	private String begindate;

	private String enddate;

	private String nowversion;

	private String game_type;

	private String description;

	private String channelCompound;

	private String mark;

	private List<DownloadInfoBean.GameImages> images;

	/**
	 * Starts as an empty list, so getDownload returns a usable list until setDownload replaces it,
	 * possibly with null.
	 */
	private List<DownloadInfoBean> download = new ArrayList<DownloadInfoBean>();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getShorttitle()
	{
		return shorttitle;
	}

	public void setShorttitle(String shorttitle)
	{
		this.shorttitle = shorttitle;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCatid()
	{
		return catid;
	}

	public void setCatid(String catid)
	{
		this.catid = catid;
	}

	public int getSystemtype()
	{
		return systemtype;
	}

	public void setSystemtype(int systemtype)
	{
		this.systemtype = systemtype;
	}

	public String getArcurl()
	{
		return arcurl;
	}

	public void setArcurl(String arcurl)
	{
		this.arcurl = arcurl;
	}

	public String getSum()
	{
		return sum;
	}

	public void setSum(String sum)
	{
		this.sum = sum;
	}

	public String getNownum()
	{
		return nownum;
	}

	public void setNownum(String nownum)
	{
		this.nownum = nownum;
	}

	public int getGameorder()
	{
		return gameorder;
	}

	public void setGameorder(int gameorder)
	{
		this.gameorder = gameorder;
	}

	/**
	 * Returns -1 while unset, so DownloadItem.equals treats two items with unset ids and equal
	 * channels as the same download.
	 */
	public int getGameid() {
		return gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	public String getTypename()
	{
		return typename;
	}

	public void setTypename(String typename)
	{
		this.typename = typename;
	}

	public String getGrade()
	{
		return grade;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

	public String getThumb()
	{
		return thumb;
	}

	public void setThumb(String thumb)
	{
		this.thumb = thumb;
	}

	/**
	 * Returns the field itself, not a copy, so changes a caller makes to the list change this
	 * bean.
	 */
	public List<DownloadInfoBean> getDownload()
	{
		return download;
	}

	public void setDownload(List<DownloadInfoBean> download)
	{
		this.download = download;
	}

	public String getGame_type()
	{
		return game_type;
	}

	public void setGame_type(String game_type)
	{
		this.game_type = game_type;
	}

	/**
	 * Returns null until setImages is called, because images has no initial value, unlike
	 * download.
	 */
	public List<DownloadInfoBean.GameImages> getImages()
	{
		return images;
	}

	public void setImages(List<DownloadInfoBean.GameImages> images)
	{
		this.images = images;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getNowversion() {
		return nowversion;
	}

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public String getDefaultUrl() {
		return defaultUrl;
	}

	public void setDefaultUrl(String defaultUrl) {
		this.defaultUrl = defaultUrl;
	}

	public String getDefaultChannel() {
		return defaultChannel;
	}

	public void setDefaultChannel(String defaultChannel) {
		this.defaultChannel = defaultChannel;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDefaultVersion() {
		return defaultVersion;
	}

	public void setDefaultVersion(String defaultVersion) {
		this.defaultVersion = defaultVersion;
	}

	public DownloadInfoBean getDownInfo360() {
		return downInfo360;
	}

	public void setDownInfo360(DownloadInfoBean downInfo360) {
		this.downInfo360 = downInfo360;
	}

	public DownloadInfoBean getDownInfoBaidu() {
		return downInfoBaidu;
	}

	public void setDownInfoBaidu(DownloadInfoBean downInfoBaidu) {
		this.downInfoBaidu = downInfoBaidu;
	}

	public DownloadInfoBean getDownInfoAnqu() {
		return downInfoAnqu;
	}

	public void setDownInfoAnqu(DownloadInfoBean downInfoAnqu) {
		this.downInfoAnqu = downInfoAnqu;
	}

	public DownloadInfoBean getDownInfoFormal() {
		return downInfoFormal;
	}

	public void setDownInfoFormal(DownloadInfoBean downInfoFormal) {
		this.downInfoFormal = downInfoFormal;
	}

	public void setNowversion(String nowversion) {
		this.nowversion = nowversion;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * The field name starts with a capital, so the setter can assign it without "this." since the
	 * parameter differs in case.
	 */
	private String ChanSelected;

	public String getChanSelected() {
		return ChanSelected;
	}

	public void setChanSelected(String chanSelected) {
		ChanSelected = chanSelected;
	}

	/**
	 * Plain int stored and returned unchanged; this class gives its values no meaning.
	 */
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Carries gameid as a String, unlike the outer class's int gameid, so comparing the two needs
	 * a conversion.
	 */
	public static class GameHint {
		private String gameid;
		private String typename;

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

	}

	/**
	 * <p>
	 * 功能描述:APP版本更新的信息<br>
	 * 
	 */
	public static class AppUpdateBean extends BeanParent {
		/**
		 * Keeps the version three ways (int code, string code and name); size and file_md5 stay
		 * unparsed strings, and as a BeanParent it also carries message and status.
		 */
		private int id;
		private String version_name;
		private int version_code;
		private String version_string_code;
		private String type;
		private String app_file;
		private String size;
		private String file_md5;
		private String description;
		private String createdate;
		private String channel;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getVersion_name() {
			return version_name;
		}

		public void setVersion_name(String version_name) {
			this.version_name = version_name;
		}

		public int getVersion_code() {
			return version_code;
		}

		public void setVersion_code(int version_code) {
			this.version_code = version_code;
		}

		public String getVersion_string_code() {
			return version_string_code;
		}

		public void setVersion_string_code(String version_string_code) {
			this.version_string_code = version_string_code;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getApp_file() {
			return app_file;
		}

		public void setApp_file(String app_file) {
			this.app_file = app_file;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getFile_md5() {
			return file_md5;
		}

		public void setFile_md5(String file_md5) {
			this.file_md5 = file_md5;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getCreatedate() {
			return createdate;
		}

		public void setCreatedate(String createdate) {
			this.createdate = createdate;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

	}

	/**
	 * 礼包获取的结果
	 * 
	 */
	public static class GiftCodeBean extends BeanParent {
		/**
		 * This field hides the inherited message, so the overridden getter and setter work on this
		 * copy, which starts as an empty string; the inherited field is left untouched by them.
		 */
		String message = "";

		@Override
		public String getMessage() {
			return message;
		}

		@Override
		public void setMessage(String message) {
			this.message = message;
		}

	}

	public static class GameInfoBean extends BeanParent {

		private GeneralItemBean data;

		/**
		 * This status hides the inherited field; the overridden getter, setter and isSucess all
		 * use this copy, so code reading the parent's field directly does not see values set here.
		 */
		private int status;

		@Override
		public int getStatus() {
			return status;
		}

		@Override
		public void setStatus(int status) {
			this.status = status;
		}

		public GeneralItemBean getData() {
			return data;
		}

		public void setData(GeneralItemBean data) {
			this.data = data;
		}

		@Override
		public boolean isSucess() {
			// Success means status 0 only, without consulting BeanParent's own check.
			return status == 0;
		}

	}

	/**
	 * An id and title pair fixed in the constructor and changeable through setters; like GameHint,
	 * it does not extend BeanParent.
	 */
	public static class Theme {
		private int id;
		private String title;

		public Theme(int id, String title) {
			super();
			this.id = id;
			this.title = title;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class TaohaoBean extends BeanParent {

		/**
		 * Package-private, so classes in this package can read or write key without the accessors.
		 */
		String key;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

	}

	/** 标识游戏是否被忽略更新	 */
	private int ignoreUpdate;

	public int getIgnoreUpdate()
	{
		return ignoreUpdate;
	}

	public void setIgnoreUpdate(int ignoreUpdate)
	{
		this.ignoreUpdate = ignoreUpdate;
	}

	/**
	 * 
	 * <p>功能描述:获取下载渠道后，获取默认渠道从本地的路径<br>
	 * 
	 */
	public String getLocaldownPath(GeneralItemBean game, String channelFlag) {
		// Works on the game argument, not on this object; path starts as the bare directory, so a
		// null or empty flag, an unmatched prefix, or an exception inside a branch all return
		// ConstantConfig.apkPath.
		String path = ConstantConfig.apkPath;
		try {
			// The channel is chosen by its code ("360 V", "Baidu V", "Anqu V", "官方 V", "MM V"), in
			// this order; file names are package_version.apk.
			// For example, with package "a.b" and version "1.2" the path is apkPath +
			// "a.b_1.2.apk".
			if (TextUtils.isEmpty(channelFlag)) {
				path = ConstantConfig.apkPath;
			} else if (channelFlag.startsWith("360")) {
				path = ConstantConfig.apkPath + game.getDownInfo360().getApkpackage() + "_"
						+ game.getDownInfo360().getVersions() + ".apk";
			} else if (channelFlag.startsWith("Baidu")) {
				path = ConstantConfig.apkPath + game.getDownInfoBaidu().getApkpackage() + "_"
						+ game.getDownInfoBaidu().getVersions() + ".apk";
			} else if (channelFlag.startsWith("Anqu")) {
				path = ConstantConfig.apkPath + game.getDownInfoAnqu().getApkpackage() + "_"
						+ game.getDownInfoAnqu().getVersions() + ".apk";
			} else if (channelFlag.startsWith("官方")) {
				path = ConstantConfig.apkPath + game.getDownInfoFormal().getApkpackage() + "_"
						+ game.getDownInfoFormal().getVersions() + ".apk";
			} else if (channelFlag.startsWith("MM")) {
				// The MM channel has no dedicated DownloadInfoBean field, so its name comes from
				// the game's apkname and defaultVersion; nulls there produce "null" text in the
				// path rather than an exception.
				path = ConstantConfig.apkPath + game.getApkname() + "_" + game.getDefaultVersion() + ".apk";
			}
		} catch (Exception e) {
			// Reached, for example, when getDownInfoBaidu() is null for a "Baidu" flag: the throw
			// happens before path is reassigned, so the directory set earlier is returned.
			e.printStackTrace();
		}
		return path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getChannelCompound() {
		return channelCompound;
	}

	public void setChannelCompound(String channelCompound) {
		this.channelCompound = channelCompound;
	}

	public String getBegindate() {
		return begindate;
	}

	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}

	public String getIstaohao() {
		return istaohao;
	}

	public void setIstaohao(String istaohao) {
		this.istaohao = istaohao;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	/**
	 * 礼包剩余可领取的数量，有错误的就返回0
	 */
	public int getLeftCount() {
		int left = 0;
		try {
			// Example: sum "50" and nownum "12" give 38; a null or non-numeric string throws
			// NumberFormatException, which is swallowed and leaves 0. If nownum exceeds sum the
			// result is negative.
			left = Integer.parseInt(getSum()) - Integer.parseInt(getNownum());
		} catch (Exception e) {

		}
		return left;
	}

	@Override
	public Object clone() {
		// copy stays null when super.clone() throws CloneNotSupportedException, so callers of
		// clone can receive null and must check before casting further.
		GeneralItemBean copy = null;

		try {
			copy = (GeneralItemBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return copy;
	}
}
