/*
 * Tests the two ways the detail card shares an entry: the share button, and the callback that runs
 * when sign-in completes. Both tests start from openFirstRestaurant. The share test clicks once
 * with nothing in the package manager able to take the share. It then registers an activity for
 * ACTION_SEND with text/plain and clicks again, checking that the intent is aimed at that package.
 * The sign-in test calls onComplete directly and reads the action and parameters that App.facebook
 * last recorded.
 */
package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Gallery;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import itn.mycapri.act.DetailAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.ResultAct;

public class FacebookTest extends AppTestCase {

	/** Offline from the launcher: Restaurants picked in the home gallery, then the first row of the list. */
	private static DetailAct openFirstRestaurant() {
		offline();
		HomeAct home = launchToHome();
		Gallery g = (Gallery) home.findViewById(R.id.topGallery);
		// The position is a multiple of the category count, the same position LaunchTest reads as
		// the Restaurants image.
		g.performItemClick(null, Config.categories.size() * 1000, 0);
		ResultAct list = next(home);
		((ListView) list.findViewById(R.id.result)).performItemClick(null, 0, 0);
		return next(list);
	}

	@Test
	public void facebookButtonSharesTheWebAddressWithTheFacebookApp() {
		DetailAct detail = openFirstRestaurant();
		click(detail, R.id.fb_btn);
		// With no activity able to handle the share, the click only shows an error toast.
		assertEquals("Error opening facebook", ShadowToast.getTextOfLatestToast());
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		ri.activityInfo.packageName = "com.facebook.katana";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = "com.facebook.katana";
		// The click resolves to this activity only when its intent matches ACTION_SEND with type
		// text/plain.
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
		click(detail, R.id.fb_btn);
		Intent sent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.facebook.katana", sent.getComponent().getPackageName());
		assertEquals("https://www.darosetta.example/", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void signInCompletionPublishesTheCurrentEntry() throws Exception {
		DetailAct detail = openFirstRestaurant();
		Bundle token = new Bundle();
		token.putString("access_token", "T");
		// onComplete publishes with the token taken from the bundle. The attachment is JSON
		// holding the name, caption, description and href from DetailAct.currentItem.
		detail.onComplete(token);
		assertEquals("stream.publish", App.facebook.getLastAction());
		Bundle p = App.facebook.getLastParameters();
		assertEquals("T", p.getString("access_token"));
		assertEquals("{\"name\":\"Da Rosetta\",\"caption\":\"Da Rosetta\",\"description\":\"Via Le Botteghe 14\","
				+ "\"href\":\"https:\\/\\/www.darosetta.example\\/\"}", p.getString("attachment"));
		// without a web address the default one; with a logo, the logo as media
		DetailAct.currentItem.setWeb("");
		DetailAct.currentItem.setLogo("http://mycapri.example/logo.png");
		detail.onComplete(token);
		// Parsing the attachment lets the second check pick out href and the first entry of the
		// media array.
		JSONObject a = new JSONObject(App.facebook.getLastParameters().getString("attachment"));
		assertEquals("http://www.island-guide.example", a.getString("href"));
		assertEquals("{\"type\":\"image\",\"src\":\"http:\\/\\/mycapri.example\\/logo.png\",\"href\":\"http:\\/\\/www.island-guide.example\"}",
				a.getJSONArray("media").get(0).toString());
	}
}
