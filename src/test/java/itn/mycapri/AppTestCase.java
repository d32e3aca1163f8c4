package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import itn.mycapri.act.HomeAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SplashAct;

/**
 * Base of the app's tests: the app's static state reset as a new process has it, AsyncTasks run
 * in order on the calling thread, and helpers that follow the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void resetApp() {
		App.result = null;
		App.preferiti = null;
		App.loc = null;
		App.metaStart = 0;
		App.metaTotal = 0;
		App.metaOrder = "distanza";
		App.currentScope = null;
		App.categoryIndex = Integer.MAX_VALUE / 2;
		App.schedaWebgen = null;
		Config.categories = null;
		Config.lang = "en";
		Config.langSuffix = "_eng";
		Config.urlCredits = "https://www.appconfig.example/bo/app/manual/index_eng.html";
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CONTROLLERS.clear();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts an activity as the system does for this intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
			CONTROLLERS.put(controller.get(), controller);
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();

	/** The system Back on top, an activity started after below: top closes and below comes back to the front. */
	protected static void back(Activity top, Activity below) {
		CONTROLLERS.get(below).pause().stop();
		CONTROLLERS.get(top).pause();
		CONTROLLERS.get(below).restart().resume();
		CONTROLLERS.get(top).stop().destroy();
		idle();
	}

	/** Starts the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from) {
		idle();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, i);
		return start(i);
	}

	protected static Intent launcherIntent() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setClassName(context(), SplashAct.class.getName());
		return i;
	}

	/** Launches the app from the launcher and follows it to the home screen. */
	protected static HomeAct launchToHome() {
		SplashAct splash = start(launcherIntent());
		return next(splash);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		idle();
	}

	/** A position near the Piazzetta of Capri, a few hundred metres from most entries. */
	protected static Location capri() {
		Location l = new Location("test");
		l.setLatitude(40.5505);
		l.setLongitude(14.2425);
		return l;
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first shown view with the given string, as for buttons with no id. */
	protected static View withText(Activity a, int string) {
		View v = withText(a.getWindow().getDecorView(), a.getString(string));
		assertNotNull(v);
		return v;
	}

	protected static void clickText(Activity a, int string) {
		withText(a, string).performClick();
		idle();
	}

	/** The view has its whole height and, scrolled to as a finger would, shows whole on the screen. */
	protected static void assertReachable(View v) {
		assertTrue(v.getHeight() + " px", v.getHeight() > 0 && v.getHeight() >= v.getMinimumHeight());
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		idle();
		Rect shown = new Rect();
		assertTrue(v.getGlobalVisibleRect(shown));
		assertEquals(v.getHeight(), shown.height());
	}

	/** Offline, at capri(): the home's search-around button opens the result list. */
	protected static ResultAct searchAroundCapri() {
		offline();
		HomeAct home = launchToHome();
		App.loc = capri();
		clickText(home, R.string.around_me);
		return next(home);
	}

	/** Taps the category with this index in the top gallery and opens what it starts. */
	protected static <T extends Activity> T openCategory(Activity a, int index) {
		int p = Config.categories.size() * 1000 + index;
		((android.widget.Gallery) a.findViewById(R.id.topGallery)).performItemClick(null, p, p);
		return next(a);
	}
}
