/*
 * Defines fixed Chinese-language page labels as string constants, grouped by area: main tabs, game
 * lists, rankings, the detail page, downloads and the personal section. MyCollectFragment and
 * MyGameFragment pass PAGE_MY_COLLECT and PAGE_MY_GAME to MobclickAgent.onPageStart and onPageEnd.
 * Each label therefore names a page in the analytics reports, and the start and end calls for one
 * page must use the same constant.
 */
package com.dradevel.mobile.gamehall.comment;

public class Nt_Agent {
	public final static String PAGE_HOME="首页";
	public final static String PAGE_CATELOGE="分类";
	public final static String PAGE_GIFT="礼包";
	public final static String PAGE_MY="我的";
	public final static String PAGE_SET="设置";
	public final static String PAGE_SEARCH="搜索";
	public final static String PAGE_CATESUB="分类子页面";

	public final static String PAGE_DANJI="单机";
	public final static String PAGE_NEWLINE="最新上线";
	public final static String PAGE_NEWS="最新";
	public final static String PAGE_HOT="最热";
	public final static String PAGE_JINGPIN="安趣精品";
	public final static String PAGE_PAIHANG="排行";

	//排行
	public final static String PAGE_PAIHANG_REMEN="热门榜";
	public final static String PAGE_PAIHANG_DANJI="单机榜";
	public final static String PAGE_PAIHANG_WANGYOU="网游榜";

	//详情页面
	public final static String PAGE_DETAIL="详情页面";
	/**
	 * Has the same text as PAGE_DETAIL, so the two constants produce one and the same page label.
	 */
	public final static String PAGE_DETAIL_DETAIL="详情页面";
	public final static String PAGE_DETAIL_COMMENT="详情页面评论";
	public final static String PAGE_DETAIL_TUIJIAN="详情页面推荐";

	//下载
	public final static String PAGE_DOWNLOAD="下载";
	public final static String PAGE_EVERY_DOWNLOAD="大家都在下载";
	public final static String PAGE_DOWNLOAD_ING="正在下载";
	public final static String PAGE_DOWNLOAD_UPDATE="下载更新";

	//其他
	public final static String PAGE_JINGDIAN="经典单机";
	//我的
	public final static String PAGE_MY_GAME="我的游戏";
	public final static String PAGE_MY_GIFT="我的礼包";
	public final static String PAGE_MY_COLLECT="我的收藏";
	public final static String PAGE_GIFT_SHOUYOU="手游礼包";
}
