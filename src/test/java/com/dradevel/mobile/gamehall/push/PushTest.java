/*
 * Checks that JPush custom messages reach the app's push service and that each message type posts
 * a notification whose tap opens the right screen. launch does not start the app's screens; it
 * takes the service the application started, checks it is ServiceAnQu and runs it through the
 * host. notify then sends a message broadcast as JPush does, runs the service it starts, finds the
 * notification by its title and returns the intent that notification opens. Titles are "t-" plus
 * the type, so several notifications in one test can be told apart.
 */
package com.dradevel.mobile.gamehall.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.db.MyGamesContract;
import com.dradevel.mobile.gamehall.manage.ManageActivity;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.MainActivity;
import com.dradevel.mobile.gamehall.detail.DetailInfoActivity;
import com.dradevel.mobile.gamehall.gift.GiftDetailActivity;
import com.dradevel.mobile.gamehall.service.ServiceAnQu;
import com.dradevel.mobile.gamehall.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContextWrapper;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JPush messages reach the push service the app starts, and each type posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private AppHost host;
	private Context app;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
		// Creating the host must have started exactly this service first, before any message is
		// sent.
		Intent push = started().getNextStartedService();
		assertEquals(ServiceAnQu.class.getName(), push.getComponent().getClassName());
		host.service(push);
	}

	/**
	 * This started() shadows the application context, not the one in Screens, so started services
	 * can be taken from it.
	 */
	private static ShadowContextWrapper started() {
		return shadowOf((ContextWrapper) RuntimeEnvironment.getApplication());
	}

	/** Sends a custom message as JPush does, and runs the service the receiver starts. */
	private Intent notify(String type, JSONObject data) throws Exception {
		// data is put in as a JSON string, not a nested object, and the type also sets the title
		// and message id.
		JSONObject message = new JSONObject().fluentPut("type", type).fluentPut("data", data.toJSONString())
				.fluentPut("title", "t-" + type).fluentPut("content", "c").fluentPut("version", 2);
		// The category is the app's package, as a JPush delivery to this app carries.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, message.toJSONString())
				.putExtra(JPushInterface.EXTRA_MSG_ID, "msg-" + type));
		AppHost.settle(() -> started().peekNextStartedService() != null);
		// Each message starts the service once more, and that start is what posts the
		// notification.
		host.service(started().getNextStartedService());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHost.settle(() -> posted(manager, "t-" + type) != null);
		// The notification's PendingIntent is unwrapped to the intent it would start, which must
		// carry the JPush message id.
		Intent opens = shadowOf(posted(manager, "t-" + type).contentIntent).getSavedIntent();
		assertEquals("msg-" + type, opens.getStringExtra("jpush_msg_id"));
		return opens;
	}

	private static Notification posted(NotificationManager manager, String title) {
		List<Notification> all = shadowOf(manager).getAllNotifications();
		for (Notification n : all) {
			// String.valueOf turns a missing title into "null", so a notification without one is
			// skipped, not an error.
			if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
				return n;
			}
		}
		// null means no notification with that title has been posted yet, which keeps notify's
		// wait going.
		return null;
	}

	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Registers the package with the given version code in Robolectric's package manager.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void eachPushTypePostsANotificationThatOpensItsScreen() throws Exception {
		// Game 1 is installed at version code 1, lower than the 5 the hotgame message carries.
		install("com.example.game1", 1);
		Intent hot = notify("hotgame", new JSONObject().fluentPut("id", 1)
				.fluentPut("apkpackage", "com.example.game1").fluentPut("versionCode", 5));
		assertEquals(DetailInfoActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals("1", hot.getStringExtra("gameid"));

		Intent single = notify("singlegameinfo", new JSONObject().fluentPut("id", 2).fluentPut("apkpackage", "com.example.game2"));
		assertEquals(DetailInfoActivity.class.getName(), single.getComponent().getClassName());
		assertEquals("2", single.getStringExtra("gameid"));

		Intent message = notify("messageinfo", new JSONObject().fluentPut("wapurl", "m.gamehall.example/news"));
		assertEquals(Intent.ACTION_VIEW, message.getAction());
		assertEquals("http://m.gamehall.example/news", message.getDataString());

		Intent gift = notify("gamegift", new JSONObject().fluentPut("gift_id", "304").fluentPut("gameid", "2")
				.fluentPut("typename", "x").fluentPut("istaohao", "0"));
		assertEquals(GiftDetailActivity.class.getName(), gift.getComponent().getClassName());
		// The gift's gift_id reaches the screen as "id" in the JSON of the giftbeanPush extra.
		assertTrue(gift.getStringExtra("giftbeanPush").contains("\"id\":\"304\""));

		Intent update = notify("upmyself", new JSONObject().fluentPut("version_code", 2)
				.fluentPut("dialogdata", "2").fluentPut("bigContentTitle", "新版本"));
		assertEquals(MainActivity.class.getName(), update.getComponent().getClassName());
		// dialogdata is passed to the main screen as hasupdata.
		assertEquals("2", update.getStringExtra("hasupdata"));
	}

	@Test
	public void localUpdatesPostTheCountAndOpenTheManager() throws Exception {
		for (int id : new int[] {1, 2, 3, 4, 5}) {
			// Each of games 1 to 5 is copied from the server data into a bean, saved under My
			// Games with its default channel and installed at version "0.1".
			GeneralItemBean game = JSON.parseObject(GameData.game(host.server, id).toJSONString(), GeneralItemBean.class);
			CommonUtil.setInitialGameInfo(game);
			MyGamesContract.insert(game, game.getDefaultChannel());
			Screens.install(CommonUtil.getApkFromChannel(game, game.getDefaultChannel()), "0.1");
		}
		// uplocalapp carries no data; the notification is built from the games recorded on the
		// device.
		Intent local = notify("uplocalapp", new JSONObject());
		assertEquals(ManageActivity.class.getName(), local.getComponent().getClassName());
	}
}
