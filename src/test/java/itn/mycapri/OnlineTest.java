package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import replacement.ServiceReplacement;

public class OnlineTest extends AppTestCase {

	@Before
	public void server() {
		ServiceReplacement.start();
	}

	@Test
	public void onlineLaunchRegistersOnceAndCachesTheServerConfig() {
		launchToHome();
		SharedPreferences gcm = context().getSharedPreferences("SplashAct", 0);
		String id = gcm.getString("registration_id", "");
		assertEquals(1, Collections.frequency(ServiceReplacement.tokens(), id));
		long week = gcm.getLong("onServerExpirationTimeMs", 0) - System.currentTimeMillis();
		assertTrue(week > 6 * 86400000L && week <= 7 * 86400000L);
		assertEquals("Events", Config.categories.get(6).getName());
		assertTrue(context().getSharedPreferences("MyLocalStorage", 0).getString("xmlPref", "").contains("Eventi"));
		launchToHome();
		assertEquals("registered once", 1, Collections.frequency(ServiceReplacement.tokens(), id));
		offline();
		Config.categories = null;
		launchToHome();
		assertEquals(8, Config.categories.size());
		assertEquals("Events", Config.categories.get(6).getName());
	}
}
