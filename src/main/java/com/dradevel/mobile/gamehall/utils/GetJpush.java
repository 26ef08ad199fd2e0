/*
 * Builds sample push messages of several kinds. Each builder fills a typed payload object from
 * JPushInfoNew and turns it into JSON with FastJsonHelper. That JSON text becomes the data of an
 * outer JPushInfoNew, which also gets a type name, title, content and version 2. createAlige works
 * separately: it switches on the debug push flag and registers a fixed alias with JPush.
 */
package com.dradevel.mobile.gamehall.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.JPushInfoNew;
import com.dradevel.mobile.gamehall.comment.CommentConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GetJpush {

	// 构造一条测试用的推送内容
	public static JPushInfoNew getJpushnNew() {
		// Delegates to getHotgame, prints the serialized message to standard output and returns
		// the object unchanged.
		JPushInfoNew pushInfo = getHotgame();
		String jpuString = FastJsonHelper.createJsonString(pushInfo);
		System.out.println("GetJpush.getJpush()-->" + jpuString);

		return pushInfo;
	}

	public static void createAlige(Context context) {
		// The shared debug flag is set before the alias is registered. The callback ignores the
		// response code, so callers never learn whether registration succeeded.
		CommentConfig.DEBUG_JPUSH_MODE = true;
		JPushInterface.setAlias(context, "testAnquPushMessage",
				new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
					}
				});
	}

	/**
	 * Type "hotgame" pairs with a HoTGamePush payload, which is stored in data as nested JSON text
	 * rather than as an object.
	 */
	public static JPushInfoNew getHotgame() {
		JPushInfoNew.HoTGamePush hoTGamePush = new JPushInfoNew.HoTGamePush();
		hoTGamePush.setId(191818);
		hoTGamePush.setApkpackage("aa");
		String data = FastJsonHelper.createJsonString(hoTGamePush);
		JPushInfoNew pushInfo = new JPushInfoNew();
		pushInfo.setType("hotgame");
		pushInfo.setData(data);
		pushInfo.setTitle("有新版本哦!----new");
		pushInfo.setContent("小伙伴们快来下载新版本吧--new");
		pushInfo.setVersion(2);
		// Only this builder calls setIstest, and it sets false; the other builders leave the field
		// at its default.
		pushInfo.setIstest(false);
		return pushInfo;

	}

	/**
	 * Same shape with type "messageinfo", whose payload holds only a wap URL.
	 */
	public static JPushInfoNew getMMessage() {
		JPushInfoNew.MessgeInfoPush messgeInfoPush = new JPushInfoNew.MessgeInfoPush();
		messgeInfoPush.setWapurl("m.gamehall.example");
		String data = FastJsonHelper.createJsonString(messgeInfoPush);
		JPushInfoNew pushInfo = new JPushInfoNew();
		pushInfo.setType("messageinfo");
		pushInfo.setData(data);
		pushInfo.setTitle("有新攻略哦!----new");
		pushInfo.setContent("小伙伴们M站看看吧--");
		pushInfo.setVersion(2);
		return pushInfo;

	}

	/**
	 * Fullest payload: an expanded title, summary text, download URL, version code 2222 and three
	 * description lines, all serialized together under type "upmyself".
	 */
	public static JPushInfoNew getUpmyself() {

		JPushInfoNew.UpMyself upMyself = new JPushInfoNew.UpMyself();
		List<String> listdescribe = new ArrayList<String>();
		listdescribe.add("测试吗");
		listdescribe.add("下次才是正式生产测试");
		listdescribe.add("666祝顺");

		upMyself.setBigContentTitle("新版本新版本新版本新版本");
		upMyself.setSummaryText("我是小姐测试表推");
		upMyself.setDownload_url("http://download.gamehall.example/app/update.apk");
		upMyself.setVersion_code(2222);
		upMyself.setListdescribe(listdescribe);
		String upMyselfsString = FastJsonHelper.createJsonString(upMyself);
		JPushInfoNew pushInfo = new JPushInfoNew();
		pushInfo.setType("upmyself");
		pushInfo.setData(upMyselfsString);
		pushInfo.setTitle("APP有新版本哦!----");
		pushInfo.setContent("小伙伴们快来下载新版本吧--");
		pushInfo.setVersion(2);
		return pushInfo;

	}

	/**
	 * Type "singlegameinfo", whose payload holds a game id and a package name.
	 */
	public static JPushInfoNew getSingleGameinfo() {

		JPushInfoNew.Singlegameinfo singlegameinfo = new JPushInfoNew.Singlegameinfo();
		singlegameinfo.setId(144);
		singlegameinfo.setApkpackage("com.babeltime.fknsango_360");
		String data = FastJsonHelper.createJsonString(singlegameinfo);
		JPushInfoNew pushInfo = new JPushInfoNew();
		pushInfo.setType("singlegameinfo");
		pushInfo.setData(data);
		pushInfo.setTitle("关注放开那三国!----");
		pushInfo.setContent("小伙伴们快来看看这款爆红的游戏吧--");
		pushInfo.setVersion(2);
		return pushInfo;

	}

	/**
	 * Type "gamegift". The gift fields, counts included, are set as strings, so they serialize as
	 * JSON strings rather than numbers.
	 */
	public static JPushInfoNew getGamegiftInfo() {

		JPushInfoNew.GameGiftPush gameGiftPush = new JPushInfoNew.GameGiftPush();
		gameGiftPush.setGameid("144");
		gameGiftPush.setTypename("放开那三国");
		gameGiftPush.setDescription("金币*300万，符石*100，卡牌南瓜王子（紫）5星1级*2，正义徽章*5，万能碎");
		gameGiftPush.setTitle("三国南瓜王");
		gameGiftPush.setShorttitle("0000-00-00 00:00:00");
		gameGiftPush.setNownum("1628");
		gameGiftPush.setSum("3000");
		gameGiftPush.setIstaohao("1");
		String data = FastJsonHelper.createJsonString(gameGiftPush);
		JPushInfoNew pushInfo = new JPushInfoNew();
		pushInfo.setType("gamegift");
		pushInfo.setData(data);
		pushInfo.setTitle("关注放开那三国礼包!----");
		pushInfo.setContent("小伙伴们快来看看这款爆红的游戏吧--");
		pushInfo.setVersion(2);
		return pushInfo;
	}

}
