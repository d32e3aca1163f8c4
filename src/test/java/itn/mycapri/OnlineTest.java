package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import itn.mycapri.act.DetailAct;
import itn.mycapri.act.GalleryAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.ProxyAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.WikiAct;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.Searcher;
import replacement.ServiceReplacement;

/** The app online: registration, configuration, searches, wiki and advertiser cards from the server. */
public class OnlineTest extends AppTestCase {

	@Before
	public void server() {
		// Starting the service before each test means every test runs online unless it calls
		// offline() itself.
		ServiceReplacement.start();
	}

	private static HomeAct home() {
		HomeAct home = launchToHome();
		// The fix is set after launch, so every search started from the returned home uses these
		// coordinates.
		App.loc = new Location("test");
		App.loc.setLatitude(40.55);
		App.loc.setLongitude(14.24);
		return home;
	}

	private static List<Integer> ids(List<ResultItem> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ResultItem i : items)
			ids.add(i.getId());
		return ids;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the row of a result list or grid and follows the screen it opens. */
	private static <T extends Activity> T tap(Activity a, int list, int pos) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(list);
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
		return next(a);
	}

	/** Taps the category at the given index of the home gallery. */
	private static ResultAct category(HomeAct home, int index) {
		// Picks a position whose remainder by the category count is index, e.g. with 8 categories
		// index 2 gives 8002, so the gallery lands on that category.
		return tap(home, R.id.topGallery, Config.categories.size() * 1000 + index);
	}

	/** The last search's results are cached under its encoded parameters. */
	private static void assertCached(Activity a, String param) {
		for (String key : a.getSharedPreferences("cache_result", 0).getAll().keySet()) {
			// Keys are Base64 of the query string; the fragment carries its trailing "&" so that
			// "idEntry=12&" cannot match idEntry=120.
			String params = new String(Base64.decode(key, 0));
			if (params.contains(param)) {
				// Only the first key containing the fragment is checked, and the cached ids must
				// equal the listed ids in the same order.
				assertEquals(ids(App.result), ids(Searcher.getCache(a, params)));
				return;
			}
		}
		fail("not cached: " + param);
	}

	@Test
	public void onlineLaunchRegistersOnceAndCachesTheServerConfig() {
		// Tokens are counted as a difference from this snapshot, since earlier launches may
		// already have sent the same id.
		List<String> before = ServiceReplacement.tokens();
		launchToHome();
		SharedPreferences gcm = context().getSharedPreferences("SplashAct", 0);
		String id = gcm.getString("registration_id", "");
		int sent = Collections.frequency(ServiceReplacement.tokens(), id) - Collections.frequency(before, id);
		assertEquals(1, sent);
		long week = gcm.getLong("onServerExpirationTimeMs", 0) - System.currentTimeMillis();
		// The registration expiry must fall between six and seven days after the launch, counted
		// in milliseconds of 86 400 000 per day.
		assertTrue(week > 6 * 86400000L && week <= 7 * 86400000L);
		assertEquals("Events", Config.categories.get(6).getName());
		// The raw configuration XML is kept under xmlPref; it holds the Italian "Eventi" while the
		// category list shows "Events".
		assertTrue(context().getSharedPreferences("MyLocalStorage", 0).getString("xmlPref", "").contains("Eventi"));
		launchToHome();
		assertEquals("registered once", sent, Collections.frequency(ServiceReplacement.tokens(), id) - Collections.frequency(before, id));
		offline();
		// With no server and the in-memory categories cleared, the relaunch must rebuild all 8
		// categories from that stored XML.
		Config.categories = null;
		launchToHome();
		assertEquals(8, Config.categories.size());
		assertEquals("Events", Config.categories.get(6).getName());
	}

	@Test
	public void searchesAroundByTextByCategoryAndByIdGoThroughTheWebService() {
		HomeAct home = home();
		clickText(home, R.string.around_me);
		ResultAct page = next(home);
		// Advertisers come first in server order (1, 20, 5, 12); the loop then checks distances
		// never decrease from index 4 to index 29.
		assertEquals(Arrays.asList(1, 20, 5, 12), ids(App.result).subList(0, 4));
		assertEquals(30, App.result.size());
		assertEquals(40, App.metaTotal);
		for (int i = 5; i < 30; i++)
			assertTrue(Double.parseDouble(App.result.get(i - 1).getDistance()) <= Double.parseDouble(App.result.get(i).getDistance()));
		// The around-me search is sent as macroCategoria 0.
		assertCached(page, "macroCategoria=0&");
		click(page, R.id.order_name);
		page = next(page);
		assertEquals("Da Rosetta", App.result.get(0).getName());
		assertEquals("Albergo Il Carrubo", App.result.get(4).getName());
		click(page, R.id.paging_next);
		page = next(page);
		assertEquals(10, App.result.size());
		assertEquals("Trattoria Monte Solaro", App.result.get(9).getName());
		assertEquals(View.VISIBLE, page.findViewById(R.id.paging_back).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.paging_next).getVisibility());

		// The earlier home activity is still usable in Robolectric, so the search form opens from
		// it without going back.
		click(home, R.id.bar_search);
		Activity form = next(home);
		((EditText) form.findViewById(R.id.txt_cosa)).setText("Trattoria");
		((EditText) form.findViewById(R.id.txt_dove)).setText("Da");
		click(form, R.id.btnCerca);
		next(form);
		assertEquals(Arrays.asList(1), ids(App.result));
		assertCached(form, "txtCosa=Trattoria&");

		page = category(home, 2);
		assertEquals("Beaches", text(page, R.id.categoryText));
		assertEquals(Arrays.asList(20, 16, 17, 21, 19, 18), ids(App.result));
		assertCached(page, "macroCategoria=3&");

		Activity proxy = start(new Intent(context(), ProxyAct.class).putExtra("id", "12"));
		// Advancing the main looper by 1.5 s lets ProxyAct's posted work run, so it starts the
		// detail card fetched by entry id 12.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("Grand Hotel Faro Azzurro", text(next(proxy), R.id.det_txtNome));
		assertCached(proxy, "idEntry=12&");
	}

	@Test
	public void wikiCategoryListsNearbyPagesThatOpenInWikiAct() {
		ResultAct list = category(home(), 7);
		assertEquals(8, App.result.size());
		assertEquals(0, App.result.get(0).getId());
		assertEquals("Gardens of Augustus", App.result.get(0).getName());
		ListView rows = (ListView) list.findViewById(R.id.result);
		// Wiki rows stay in metres above one kilometre (3102 mt), unlike result rows that switch
		// to km.
		assertEquals("3102 mt", ((TextView) rows.getAdapter().getView(7, null, rows).findViewById(R.id.resultKm)).getText().toString().trim());
		WikiAct wiki = tap(list, R.id.result, 0);
		assertEquals("https://appconfig.example/wiki/Giardini_di_Augusto.html",
				shadowOf((WebView) wiki.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	private static DetailAct detail(int id) {
		HomeAct home = home();
		clickText(home, R.string.around_me);
		// Opens the card of entry id by tapping the row at that entry's position in the around-me
		// results.
		return tap(next(home), R.id.result, ids(App.result).indexOf(id));
	}

	/** Checks which of logo, video, gallery and form the card shows; returns the started intent on a tap. */
	private static Intent assertExtra(DetailAct d, int id, boolean shown, String hint) {
		View v = d.findViewById(id);
		assertEquals(shown ? View.VISIBLE : View.GONE, v.getVisibility());
		// Hidden views and views without a hint get no tap, so the caller receives null.
		if (!shown || hint == null)
			return null;
		// A long press shows the button's hint as a toast; a plain click then starts the screen
		// checked by the caller.
		v.performLongClick();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		v.performClick();
		return shadowOf(d).getNextStartedActivity();
	}

	@Test
	public void advertiserCardsShowLogoVideoGalleryAndForm() {
		DetailAct d = detail(1);
		assertNotNull(((ImageView) d.findViewById(R.id.det_imgLogo)).getDrawable());
		assertExtra(d, R.id.det_imgLogo, true, null);
		Intent video = assertExtra(d, R.id.btn_video, true, "Apri il video");
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals("https://appconfig.example/bo/app/media/1.mp4", video.getDataString());
		Intent form = assertExtra(d, R.id.btn_calendar, true, "Book a table");
		assertEquals("https://appconfig.example/bo/app/form.php?idEntry=1", form.getDataString());
		assertEquals(GalleryAct.class.getName(), assertExtra(d, R.id.btn_gallery, true, "Apri la foto gallery").getComponent().getClassName());
		assertTrue(text(d, R.id.descText).startsWith("Family trattoria since 1958"));

		d = detail(12);
		assertExtra(d, R.id.det_imgLogo, true, null);
		assertExtra(d, R.id.btn_video, false, null);
		assertExtra(d, R.id.btn_gallery, true, null);
		assertExtra(d, R.id.btn_calendar, true, "Book a room");

		d = detail(20);
		assertExtra(d, R.id.det_imgLogo, false, null);
		assertExtra(d, R.id.btn_video, true, null);
		assertExtra(d, R.id.btn_gallery, false, null);
		assertExtra(d, R.id.btn_calendar, false, null);

		d = detail(2);
		for (int id : new int[] { R.id.det_imgLogo, R.id.btn_video, R.id.btn_gallery, R.id.btn_calendar })
			assertExtra(d, id, false, null);
	}

	@Test
	public void galleryShowsPagesAndThumbnails() {
		DetailAct d = detail(1);
		clickText(d, R.string.next);
		// Stepping to the next entry and back returns to card 1, checking the gallery button still
		// works after the round trip.
		back(next(d), d); // the next entry's card has no gallery
		click(d, R.id.btn_gallery);
		GalleryAct g = next(d);
		ViewPager pager = (ViewPager) g.findViewById(R.id.pager);
		AdapterView<?> grid = (AdapterView<?>) g.findViewById(R.id.gridView1);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("1 of 4", text(g, R.id.title));
		assertFalse(g.findViewById(R.id.btn_prev).isEnabled());
		for (int i = 0; i < 3; i++)
			click(g, R.id.btn_next);
		assertEquals("4 of 4", text(g, R.id.title));
		// On the last of four photos, next is disabled and prev enabled.
		assertFalse(g.findViewById(R.id.btn_next).isEnabled());
		assertTrue(g.findViewById(R.id.btn_prev).isEnabled());
		clickText(g, R.string.grid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, pager.getVisibility());
		// Tapping thumbnail 1 switches back to the pager at that photo, titled "2 of 4".
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals("2 of 4", text(g, R.id.title));
		// backToThumbs is called directly with no view; besides showing the grid it hides the
		// bottom bar.
		g.backToThumbs(null);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, pager.getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.bottom).getVisibility());
		clickText(g, R.string.back);
		assertTrue(g.isFinishing());
	}
}
