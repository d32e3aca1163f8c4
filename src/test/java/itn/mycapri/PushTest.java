package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import itn.mycapri.act.DetailAct;
import itn.mycapri.act.ProxyAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SplashAct;
import itn.mycapri.beans.ResultItem;
import replacement.ServiceReplacement;

/** Push messages: GcmBroadcastReceiver posts a notification whose tap opens a place, a category or a search. */
public class PushTest extends AppTestCase {

	/** Delivers a GCM message as the push service does; returns the intent its notification opens. */
	private static Intent push(String message, String code, String value) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message)
				.putExtra("action_code", code).putExtra("par_value", value);
		if (code == null)
			i.putExtra("sound", "none");
		final int[] result = { Activity.RESULT_CANCELED };
		context().sendOrderedBroadcast(i, null, new BroadcastReceiver() {
			public void onReceive(Context c, Intent r) {
				result[0] = getResultCode();
			}
		}, null, result[0], null, null);
		idle();
		assertEquals(Activity.RESULT_OK, result[0]);
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals(message, all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		if (code == null)
			assertNotNull(all.get(0).sound);
		return shadowOf(all.get(0).contentIntent).getSavedIntent();
	}

	private static List<Integer> listed(Activity results) {
		assertEquals(ResultAct.class, results.getClass());
		assertEquals(App.result.size(), ((ListView) results.findViewById(R.id.result)).getAdapter().getCount());
		List<Integer> ids = new ArrayList<Integer>();
		for (ResultItem i : App.result)
			ids.add(i.getId());
		return ids;
	}

	/** Runs the app first, as the category search needs its configuration, then taps each kind of message. */
	private void pushesOpenTheirScreens() {
		App.loc = new Location("test");
		App.loc.setLatitude(40.55);
		App.loc.setLongitude(14.24);
		launchToHome();
		assertEquals(SplashAct.class.getName(), push("Welcome to Capri", null, null).getComponent().getClassName());

		SplashAct splash = start(push("Book your room", "openitem", "12"));
		ProxyAct proxy = next(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		DetailAct detail = next(proxy);
		assertEquals("Grand Hotel Faro Azzurro", ((TextView) detail.findViewById(R.id.det_txtNome)).getText().toString());

		assertEquals(Arrays.asList(20, 16, 17, 21, 19, 18), listed(start(push("Beaches are open", "opencategory", "3"))));
		assertEquals(Arrays.asList(1), listed(start(push("Try Rosetta", "dosearch", "Rosetta"))));

		// tapped after the app was opened again from the launcher, which clears the results
		Intent beaches = push("Beaches are open", "opencategory", "3");
		launchToHome();
		assertEquals(Arrays.asList(20, 16, 17, 21, 19, 18), listed(start(beaches)));

		// received once the app's process has ended: no config or position in the process
		resetApp();
		Intent rosetta = push("Try Rosetta", "dosearch", "Rosetta");
		assertNull(App.result);
		assertEquals(Arrays.asList(1), listed(start(rosetta)));
	}

	@Test
	public void offlinePushesOpenPlacesCategoriesAndSearchesFromTheBundledDatabase() {
		offline();
		pushesOpenTheirScreens();
	}

	@Test
	public void onlinePushesOpenPlacesCategoriesAndSearchesFromTheServer() {
		ServiceReplacement.start();
		pushesOpenTheirScreens();
	}
}
