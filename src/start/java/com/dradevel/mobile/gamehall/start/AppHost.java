package com.dradevel.mobile.gamehall.start;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.MainActivity;
import com.dradevel.mobile.gamehall.mine.UserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.GameCenterServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way a device would: the stand-in server, MainActivity, and
 * each tab's activity built as MainActivity's child (Robolectric's TabHost does not start it),
 * its window shown in the tab's content area.
 */
public class AppHost {

	public final GameCenterServer server = GameCenterServer.start();
	public MainActivity main;

	public AppHost() throws Exception {
		server.reset();
		// a device has an id (Robolectric's has none)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric0001");
		// Each test gets a new Application, as a new process would; the state that the app keeps
		// in static fields belongs to the old one, so it starts afresh too.
		for (String[] cached : new String[][] {{"utils.SharedPreferencesUtil", "sharedUtils"},
				{"utils.SharedPreferencesUtil", "sp"}, {"utils.SharedPreferencesUtil", "editor"},
				{"utils.SettingsUtil", "mPreferences"}, {"wrap.ApkHelp", "isShow"}}) {
			// Names are relative to com.dradevel.mobile.gamehall, so a renamed class or field
			// fails every test here, with ClassNotFoundException or NoSuchFieldException.
			Field field = Class.forName("com.dradevel.mobile.gamehall." + cached[0])
					.getDeclaredField(cached[1]);
			// Needed to reach fields that are not public.
			field.setAccessible(true);
			// A primitive boolean field cannot be set to null, so it gets false; every other field
			// listed here is cleared to null.
			field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
		}
	}

	public MainActivity launch() {
		// a new process starts from the saved user, not from one left in memory by an earlier run
		UserUtils.initUser();
		// setup() runs create, start, postCreate, resume and visible in that order.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	/** Selects tab {@code index} and builds its activity as MainActivity's child. */
	public Activity tab(int index) throws Exception {
		TabHost tabHost = main.getTabHost();
		tabHost.setCurrentTab(index);
		// The tab's activity is never started here, so its intent is read from the shadow of the
		// selected tab spec.
		Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		Activity child = child(intent);
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.tabcontent);
		// Replaces the window of the tab shown before, so at most one child is ever in the content
		// area.
		content.removeAllViews();
		content.addView(child.getWindow().getDecorView());
		return child;
	}

	/** Builds the activity an intent names, as MainActivity's child. */
	public Activity child(Intent intent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		Activity child = controller.get();
		// Set before create(): the child's onCreate already sees its parent. The framework field
		// and the shadow are both set, so getParent() answers main whichever one is consulted.
		Field parent = Activity.class.getDeclaredField("mParent");
		parent.setAccessible(true);
		parent.set(child, main);
		shadowOf(child).setParent(main);
		// Stops short of visible(); the decor view goes into the tab content instead. Passing null
		// means there is no saved state.
		controller.create().start().postCreate(null).resume();
		return child;
	}

	/** Builds the activity of an intent that a screen started, on its own. */
	public Activity open(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		return activity;
	}

	/** Runs the service an intent started (Robolectric only records the start). */
	public Service service(Intent intent) throws Exception {
		// Flags 0 and start id 1, as for a first start.
		return Robolectric.buildService(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
				.create().startCommand(0, 1).get();
	}

	/**
	 * Runs the main looper until {@code done} holds (requests answer on it), at most 20 s. Its
	 * clock moves on with real time, so that frames are drawn and delayed work runs.
	 */
	public static void settle(Callable<Boolean> done) throws Exception {
		// The condition is checked only after a step, so even one that already holds costs about
		// 40 ms.
		long end = System.currentTimeMillis() + 20000;
		do {
			step();
			if (done.call()) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out waiting for the screen");
	}

	/** Waits for the screen to show the view {@code id} (fragments and pager pages come later). */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(Activity screen, int id) throws Exception {
		settle(() -> screen.findViewById(id) != null);
		return (T) screen.findViewById(id);
	}

	/** Runs the main looper for a while, for answers that change nothing one can wait on. */
	public static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	private static void step() throws InterruptedException {
		// Runs main-looper work due within the next 20 ms. The 20 ms sleep lets network threads
		// answer, so the looper clock keeps pace with real time.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		Thread.sleep(20);
	}

	/** The texts of the visible TextViews under {@code view}, in layout order. */
	public static void texts(View view, StringBuilder out) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped so the output has no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
