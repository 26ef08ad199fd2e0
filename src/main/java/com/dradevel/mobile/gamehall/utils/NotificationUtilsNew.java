/*
 * Turns a parsed JPush payload into a system notification whose tap opens the screen for that push
 * type. sendNotification checks the type, parses the type's JSON from getData(), and applies a
 * gate for that type: a version comparison, a successful gift lookup, or enough games needing an
 * update. It then calls commonPushLayout to build the shared builder and PendingIntent into
 * myNoti, and posts the notification under that type's id. commonPushLayout must run before myNoti
 * is styled or built, because it replaces the builder. Each instance keeps one push message id and
 * attaches it to every intent it builds.
 */
package com.dradevel.mobile.gamehall.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dradevel.mobile.gamehall.MainActivity;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.bean.JPushInfoNew;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.MyGamesContract;
import com.dradevel.mobile.gamehall.detail.DetailInfoActivity;
import com.dradevel.mobile.gamehall.gift.GiftDetailActivity;
import com.dradevel.mobile.gamehall.manage.ManageActivity;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationUtilsNew {
	private Context context = null;
	private NotificationManager mNotificationManger = null;
	Notification.Builder myNoti;
	PendingIntent pendingIntent = null;
	private final String HTTP = "http://";
	/**
	 * Ids step by this value from 111, so hot game is 111, message 112, gift 113, self-update 114,
	 * local app update 115 and single game 116. A new push of a type replaces the one already
	 * shown for that type.
	 */
	public static int notificationid_commnent = 1;// 每种通知类型的 id 依次加 1
	public static int notificationid_isHotgame = 111;
	public static int notificationid_isMessgaeInfo = notificationid_isHotgame+notificationid_commnent ;
	public static int notificationid_isGameGift = notificationid_isMessgaeInfo+notificationid_commnent;
	public static int notificationid_isUpMyself = notificationid_isGameGift+notificationid_commnent;
	public static int notificationid_isUpLocalApp = notificationid_isUpMyself +notificationid_commnent;
	public static int notificationid_isSingeGameinfo = notificationid_isUpLocalApp +notificationid_commnent;
	/**
	 * Set once in the constructor and put into every notification intent by commonPushLayout.
	 */
	String messgeid;// 上报时需要的推送消息id
	ImageLoader mImageLoader ;
	Drawable drawable_2;
	 
	
	public NotificationUtilsNew(Context context, String push_msg_id) {
		super();
		this.context = context;
		mNotificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		messgeid = push_msg_id;
	}
	public void sendNotification(final JPushInfoNew pushInfo) {
		if (context != null && pushInfo != null) {
			if (pushInfo.isHotgame()) {
				JPushInfoNew.HoTGamePush hoTGamePush = FastJsonHelper.getObject(pushInfo.getData(), JPushInfoNew.HoTGamePush.class);
				if (hoTGamePush != null) {
					PackageInfo info = DeviceUtils.getPackageInfo(hoTGamePush.getApkpackage());
					if (info != null) {
						// Notifies only when the game is installed and its installed versionCode
						// is below the pushed one, so a game that is not installed (info null)
						// gets no notification.
						if (info.versionCode < hoTGamePush.getVersionCode()) {
							Intent notifyIntent = new Intent(context,DetailInfoActivity.class);
							IntentUtils.putApkId(notifyIntent, hoTGamePush.getId()+"");
							IntentUtils.putApkPage(notifyIntent, hoTGamePush.getApkpackage());
							commonPushLayout(pushInfo, notifyIntent);
							mNotificationManger.notify(notificationid_isHotgame, myNoti.build());
						}
					}
				}
			}else if (pushInfo.isMessageInfo()) {
				JPushInfoNew.MessgeInfoPush messgeInfoPush = FastJsonHelper.getObject(pushInfo.getData(), JPushInfoNew.MessgeInfoPush.class);
				if (messgeInfoPush != null) {
					Uri uri = Uri.parse("http://"+messgeInfoPush.getWapurl());
					Intent notifyIntent = new Intent(Intent.ACTION_VIEW, uri);
					commonPushLayout(pushInfo, notifyIntent);
					mNotificationManger.notify(notificationid_isMessgaeInfo, myNoti.build());
				}
			}else if(pushInfo.isGameGift()){
				final Intent notifyIntent = new Intent(context,GiftDetailActivity.class);
				// 从网络获取礼包详情后再显示通知
				if (pushInfo.getData() != null) {
					final JPushInfoNew.GameGiftPush gameGiftPush = FastJsonHelper.getObject(pushInfo.getData()	, JPushInfoNew.GameGiftPush.class);
					System.out.println("NotificationUtilsNew.sendNotification() Game gift push-->"+gameGiftPush);
					if (gameGiftPush != null) {
						// The gift notification is posted later, from the request callback, which
						// is why notifyIntent and gameGiftPush are final.
						Anqu_HttpClient.requestGiftItem(gameGiftPush.getGift_id(), new Anqu_HttpListener() {	
							@Override
							public void onResult(BeanParent bean) {
								if (bean.isSucess()) {
									GeneralDataList.GiftBeanList giftInfoBean = (GeneralDataList.GiftBeanList) bean;
									  GeneralItemBean giftDetailInfo = giftInfoBean.getData();
									   if(giftInfoBean != null &&giftDetailInfo != null){
										   giftDetailInfo.setIstaohao(gameGiftPush.getIstaohao());
										   // The pushed gameid must be a decimal integer string,
										   // or Integer.valueOf throws.
										   giftDetailInfo.setGameid(Integer.valueOf(gameGiftPush.getGameid()));
										   giftDetailInfo.setTypename(gameGiftPush.getTypename());
										   
										   String gift = FastJsonHelper.createJsonString(giftDetailInfo);
											
											IntentUtils.putGiftBean(notifyIntent, gift);
											commonPushLayout(pushInfo, notifyIntent);
											mNotificationManger.notify(notificationid_isGameGift,myNoti.build());
											
									   }
									
								}
								
							}
						}) ;
					}
					
				}
				
			}else if (pushInfo.isUpMyself()) {
				JPushInfoNew.UpMyself upMyself= FastJsonHelper.getObject(pushInfo.getData(), JPushInfoNew.UpMyself.class);
				// The self-update only shows when the pushed version_code is higher than the
				// running app's versionCode.
				if (upMyself != null && upMyself.getVersion_code()>AndroidUtils.getAppPackageInfo(context).versionCode) {
					Intent notifyIntent = new Intent(context, MainActivity.class);
					IntentUtils.setUpdataMsg(notifyIntent,upMyself.getDialogdata());
					// 更新自己
					Notification.InboxStyle inboxStyle = new Notification.InboxStyle(); 
					for(int i =0; upMyself.getListdescribe() !=null && i<upMyself.getListdescribe().size();i++ ){
						inboxStyle.addLine(upMyself.getListdescribe().get(i));
					}
					inboxStyle.setBigContentTitle(upMyself.getBigContentTitle());
					inboxStyle.setSummaryText(upMyself.getSummaryText());
					commonPushLayout(pushInfo, notifyIntent);
					// setStyle has to come after commonPushLayout, since that call creates a new
					// builder in myNoti.
					myNoti.setStyle(inboxStyle);
					mNotificationManger.notify(notificationid_isUpMyself, myNoti.build());
					
				}
				
			}else if (pushInfo.isUpLocalApp()) {
				// Counts games that need an update and have an icon, and serves as the icon slot
				// index.
				int needUpFlag = 0;
				Intent notifyIntent = new Intent(context, ManageActivity.class);
				IntentUtils.putManageAcitity(notifyIntent, "manageActivityPush");
				
				//自定义布局
				RemoteViews rv_upgame = new RemoteViews(context.getPackageName(), R.layout.custom_notification_default_new);
				//获取需要更新的游戏,布局最多展示6个图标
				List<GeneralItemBean> mineGames = MyGamesContract.query();
				
				for(int i =0;i<mineGames.size();i++) {
					
						if ( DeviceUtils.needUpdate(mineGames.get(i))){
							Drawable drawable = DeviceUtils.getIcon(mineGames.get(i));
							if (drawable != null) {
								// Icons that are not bitmaps (adaptive icons, for one) are drawn
								// into one.
								Bitmap bitmap;
								if (drawable instanceof BitmapDrawable) {
									bitmap = ((BitmapDrawable) drawable).getBitmap();
								} else {
									// Draws the drawable at its intrinsic size into an ARGB_8888
									// bitmap, so the RemoteViews gets a plain Bitmap.
									bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
											drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
									Canvas canvas = new Canvas(bitmap);
									drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
									drawable.draw(canvas);
								}
							    setBitmapToView(rv_upgame, needUpFlag, bitmap);
							    needUpFlag++;
							}
							
						}
						
				}
				// With fewer than five such games nothing is shown. For example, seven qualifying
				// games give the text "7款", fill slots 0 to 5, and leave the seventh icon out
				// because setBitmapToView has no slot for index 6.
				if (needUpFlag>=5) {
					//显示通知
					rv_upgame.setTextViewText(R.id.textView1, needUpFlag+"款");
					Date nowTime = new Date();
					// Formats the post time as 24-hour hours and minutes, such as "14:05".
					SimpleDateFormat time  = new SimpleDateFormat("HH:mm",Locale.CHINA);
					String temptime  = time.format(nowTime);
	                rv_upgame.setTextViewText(R.id.textView3, temptime);
					commonPushLayout(pushInfo, notifyIntent);
					// The custom layout is set after commonPushLayout for the same reason as the
					// inbox style.
					myNoti.setContent(rv_upgame);
					mNotificationManger.notify(notificationid_isUpLocalApp, myNoti.build());
				}
				
			}else if (pushInfo.isSingeGameinfo()) {
				JPushInfoNew.Singlegameinfo singlegameinfo = FastJsonHelper.getObject(pushInfo.getData(), JPushInfoNew.Singlegameinfo.class);
				if (singlegameinfo != null) {
					Intent notifyIntent = new Intent(context,DetailInfoActivity.class);
					IntentUtils.putApkId(notifyIntent, singlegameinfo.getId()+"");
					IntentUtils.putApkPage(notifyIntent, singlegameinfo.getApkpackage());
					commonPushLayout(pushInfo, notifyIntent);
					mNotificationManger.notify(notificationid_isSingeGameinfo, myNoti.build());
				}
				
			}
		}
	}
	
	private void commonPushLayout(JPushInfoNew pushInfo,Intent notifyIntent) {
		// A fresh builder on each call means no style or content view carries over from an earlier
		// push.
		myNoti = new Notification.Builder(context);
		myNoti.setContentTitle(pushInfo.getTitle());
		myNoti.setContentText(pushInfo.getContent());
		myNoti.setSmallIcon(R.drawable.ic_launcher);
		myNoti.setAutoCancel(true);
		// 推送id需在创建 PendingIntent 前放入，否则不会被带上
		IntentUtils.putJpushId(notifyIntent, messgeid);
		// All types share request code 2000 with FLAG_UPDATE_CURRENT, so a newer PendingIntent to
		// the same component replaces the extras of an earlier one.
		pendingIntent = PendingIntent.getActivity(context, 2000, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		myNoti.setContentIntent(pendingIntent);
		myNoti.setWhen(System.currentTimeMillis());
	}
	
	//设置 ImageView
	 private void setBitmapToView(RemoteViews rv_upgame,int i,Bitmap bitmap) {
		 
		// Maps slot index 0 to 5 onto the six image views in order, and any other index leaves the
		// layout unchanged.
		if (i==0) {
			rv_upgame.setImageViewBitmap(R.id.imageView1, bitmap);
		} if (i==1) {
			rv_upgame.setImageViewBitmap(R.id.imageView2, bitmap);
		} if (i==2) {
			rv_upgame.setImageViewBitmap(R.id.imageView3, bitmap);
		} if (i==3) {
			rv_upgame.setImageViewBitmap(R.id.imageView4, bitmap);
		} if (i==4) {
			rv_upgame.setImageViewBitmap(R.id.imageView5, bitmap);
		} if (i==5) {
			rv_upgame.setImageViewBitmap(R.id.imageView6, bitmap);
		}
	}
	
	
	
	
}
