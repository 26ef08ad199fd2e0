/*
 * Defines string constants for the app's screens, tabs and sub-lists. Each holds a Chinese text
 * label rather than a numeric id, so any code that uses them depends on the exact text. There is
 * no behaviour here; the values matter only to code that passes or compares them.
 */
package com.dradevel.mobile.gamehall.comment;

public class Anqu_Agent {
	/**
	 * These are compile-time constants, so javac copies their values into every class that uses
	 * them, and changing a value means recompiling those classes too.
	 */
	public static final String PAGE_HOME = "首页";
	public static final String PAGE_CATELOGE = "分类";
	public static final String PAGE_GIFT = "礼包";
	public static final String PAGE_HOT = "最热";
	public static final String PAGE_NEWS = "最新";
	public static final String PAGE_PAIHANG = "排行";
	public static final String PAGE_SEARCH = "搜索";
	public static final String PAGE_SET = "设置";
	public static final String PAGE_MY = "我的";
	/**
	 * PAGE_DETAIL and PAGE_DETAIL_DETAIL hold the same text, so code that compares labels with
	 * equals gets true for both and cannot tell them apart.
	 */
	public static final String PAGE_DETAIL = "详情页面";
	public static final String PAGE_DETAIL_DETAIL = "详情页面";
	public static final String PAGE_DETAIL_TUIJIAN = "详情页面推荐";
	public static final String PAGE_DETAIL_COMMENT = "详情页面评论";
	public static final String PAGE_CATESUB = "分类子页面";
	public static final String PAGE_PAIHANG_DANJI = "单机榜";
	public static final String PAGE_PAIHANG_WANGYOU = "网游榜";
	public static final String PAGE_PAIHANG_REMEN = "热门榜";
	public static final String PAGE_NEWGAME = "新游";
	public static final String PAGE_NEWLINE = "最新上线";
	public static final String PAGE_NEWINNER = "业内";
	public static final String PAGE_JINGPIN = "安趣精品";
	public static final String PAGE_MY_COLLECT = "我的收藏";
	public static final String PAGE_MY_GIFT = "我的礼包";
	public static final String PAGE_MY_GAME = "我的游戏";
	public static final String PAGE_GIFT_SHOUYOU = "手游礼包";
	public static final String PAGE_DANJI = "单机";
	public static final String PAGE_JINGDIAN = "经典单机";
	public static final String PAGE_DOWNLOAD = "下载";
	public static final String PAGE_DOWNLOAD_ING = "正在下载";
	public static final String PAGE_EVERY_DOWNLOAD = "大家都在下载";
	public static final String PAGE_DOWNLOAD_UPDATE = "下载更新";
	public static final String PAGE_NEWBAGUA = "八卦";
	public static final String PAGE_TOPNEW = "头条";
	public static final String PAGE_NEWPINGCE = "评测";

}
