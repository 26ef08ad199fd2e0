/*
 * Holds the Intent extra keys and launch helpers that the app uses to move between screens and to
 * carry push data. Each put or set method writes one extra under a fixed key, and the matching get
 * or is method reads it back on the receiving screen, so both sides must use these helpers to
 * agree on keys. The launch methods start a detail or news screen and then apply the transition
 * from startSubActivity, while endSubActivity gives the matching exit. hasUpdataMsg and
 * upLoadingOnlick pass pushed data on to the update utility and the JPush SDK.
 */
package com.dradevel.mobile.gamehall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.detail.DetailInfoActivity;
import com.dradevel.mobile.gamehall.news.NewsDetailActivity;

/**
 * 功能:intent 简单封装 类
 * 
 */
public class IntentUtils {
	private static final String IS_SUB_SEARCH_PAGE = "issubsearch";
	private static final String IS_UPDATAPAGE = "isupdatapage";// 是否跳转到更新页面
	private static final String IS_HASHDATA = "hasupdata";// 是否存在更新的消息

	private static final String JPUSH_MSG_ID = "jpush_msg_id";// 推送消息的id
	public final static void setSubSearchPage(Intent intent) {
		intent.putExtra(IS_SUB_SEARCH_PAGE, true);
	}
	
	public final static boolean isSubSearchPage(Intent intent) {
		// A null intent or a missing extra both give false, so callers need no null check.
		return intent != null ? intent.getBooleanExtra(IS_SUB_SEARCH_PAGE, false) : false;
	}
	
	public final static void startDetail(Context context,GeneralItemBean game) {
		// A Context that is not an Activity, such as an application or service context, starts
		// nothing.
		if (context instanceof Activity) {
			startDetail((Activity)context,game);
		}
	}
	public final static void startDetail(Activity mActivity,GeneralItemBean game) {
		if (mActivity != null) {
			// The whole bean travels as a JSON string under "game", and getDetailGameInfo parses
			// it back with the same helper.
			String game_string = FastJsonHelper.createJsonString(game);
			Intent intent = new Intent(mActivity, DetailInfoActivity.class);
			intent.putExtra("game", game_string);
			mActivity.startActivity(intent);
			// overridePendingTransition only affects the transition just started, so it must
			// follow startActivity.
			startSubActivity(mActivity);
		}
	}
	
	/**
	 * This variant sends only the id and type, and the detail screen reads them back with getApkId
	 * and getGameType.
	 */
	public final static void startDetail(Activity mActivity,String gameid,String gametype) {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, DetailInfoActivity.class);
			intent.putExtra("game_type", gametype);
			intent.putExtra("gameid", gameid);
			mActivity.startActivity(intent);
			startSubActivity(mActivity);
		}
	}
	
	
	
	public final static void startNewsDetail(Activity mActivity,GeneralItemBean bean) {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, NewsDetailActivity.class);
			// Unlike startDetail, the bean is put in directly rather than as JSON.
			intent.putExtra("newsBean", bean);
			mActivity.startActivity(intent);
			startSubActivity(mActivity);
		}
	}
	
	
	
	public final static GeneralItemBean getDetailGameInfo(Intent intent) {
		// The intent must not be null here, unlike isSubSearchPage.
		String game_string = intent.getStringExtra("game");
		return FastJsonHelper.getObject(
				game_string, GeneralItemBean.class);
	}
	
	public final static String getApkPage(Intent intent) {
		return intent.getStringExtra("apkpack");
	}
	
	public final static void putApkPage(Intent intent,String msg) {
		intent.putExtra("apkpack", msg);
	}
	public final static String getApkId(Intent intent) {
		// "gameid" is the same key that putApkId and the id-based startDetail write.
		return intent.getStringExtra("gameid");
	}
	public final static String getGameType(Intent intent) {
		return intent.getStringExtra("game_type");
	}
	
	
	public final static void putApkId(Intent intent,String gameId) {
		intent.putExtra("gameid", gameId);
	}
	
	public final static void startSubActivity(Activity activity) {
		if (activity != null) {
			// Pairs with endSubActivity, which uses ac_anim_in as the enter animation and
			// ac_out_to_right as the exit.
			activity.overridePendingTransition(R.anim.ac_in_from_right, R.anim.ac_anim_in);
		}
		
	}
	
	public final static void endSubActivity(Activity activity) {
		if (activity != null) {
			activity.overridePendingTransition(R.anim.ac_anim_in, R.anim.ac_out_to_right);
		}
	}
	
	
	
	public static final void setToUpdataPage(Intent intent){
		intent.putExtra(IS_UPDATAPAGE, true);
		
	}
	public static final boolean isToUpdataPage(Intent intent){
		return intent!=null? intent.getBooleanExtra(IS_UPDATAPAGE, false):false;
	}
	/**
	 *设置更新信息
	 * */
   public static final void setUpdataMsg(Intent intent,String msg){
	   intent.putExtra(IS_HASHDATA, msg);
	}
   
   public static final boolean hasUpdataMsg(Activity activity ,Intent intent){
	   boolean flag = false;
	   if (intent != null) {
		   // setUpdataMsg stores this text, for instance on the MainActivity intent built for the
		   // self-update push.
		   String msg = intent.getStringExtra(IS_HASHDATA);
		   if (!TextUtils.isEmpty(msg)) {
			   // The update flow is skipped while the activity is finishing, but the method still
			   // returns true because a message was present.
			   if (!activity.isFinishing()) {
			   UpdateAPPUtil.onLoadPushUpdataNew(msg, activity);}
			  flag = true;
		};
		
	}
	  return flag;
   }
	
   // jpush 上报
   public static void upLoadingOnlick(String MSG_ID) {
	   // Without the global context the click is not reported at all.
	   if (GameHallApplication.getGlobeContext() !=null) {
		// 上报点击通知数据
		   JPushInterface.reportNotificationOpened(GameHallApplication.getGlobeContext(), MSG_ID);
	}
	}
   
   public static void putWapUrl(Intent intent,String wapurl){
	   intent.putExtra("wapurl", wapurl);
   }
   
   public static String getWapUrl(Intent intent){
	   return intent.getStringExtra("wapurl");
   }
   
   public static void putGiftBean(Intent intent,String giftbean){
	   intent.putExtra("giftbeanPush", giftbean);
   }
   
   public static String getGiftBean(Intent intent){
	  return intent.getStringExtra("giftbeanPush");
   }
   public static void putManageAcitity(Intent intent,String tag){
	   intent.putExtra("manageActivityPush", tag);
   }
   
   public static String getManageAcitity(Intent intent){
	  return intent.getStringExtra("manageActivityPush");
   }
   public static void putJPushInfoNew(Intent intent,String push){
	   intent.putExtra("jpushinfonewpush", push);
   }
   
   public static String getJPushInfoNew(Intent intent){
	  return intent.getStringExtra("jpushinfonewpush");
   }
	   
   public static void putJpushId(Intent intent,String id){
	   intent.putExtra(JPUSH_MSG_ID, id);
   }
   public static String getJpushMsgId(Intent intent){
	   // A null intent gives "", but an intent without the extra gives null.
	   return intent == null? "":intent.getStringExtra(JPUSH_MSG_ID);
   }
   
  }
