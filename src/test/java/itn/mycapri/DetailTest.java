/*
 * Tests for the detail card of a search result, its favourites star, and the ResultItem and Result
 * beans together with their saved form. The card tests start from searchAroundCapri and open rows
 * through open, which clicks a list row and returns the DetailAct it started. view turns the
 * intent a click started into "action data", so one assertion checks both parts. shown encodes
 * which of the ROWS are visible as a string of ones and zeros, and star reads the resource id the
 * star's drawable came from. The favourites test calls resetApp, so only the saved preferences
 * carry the entries into the relaunched home screen.
 */
package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import flexjson.JSONSerializer;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import itn.mycapri.act.DetailAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.ItinerarioAct;
import itn.mycapri.act.MapAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.beans.Result;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.Searcher;

public class DetailTest extends AppTestCase {

	private static DetailAct open(ResultAct r, int position) {
		((ListView) r.findViewById(R.id.result)).performItemClick(null, position, position);
		// next hands back the activity that the row click started, typed as DetailAct by the
		// caller.
		return next(r);
	}

	/** Clicks the view and returns the intent it started, as "action data". */
	private static Intent clicked(Activity a, int id) {
		click(a, id);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String view(Activity a, int id) {
		Intent i = clicked(a, id);
		// The result reads like "android.intent.action.CALL tel:…", so a single string carries
		// both the action and the target.
		return i.getAction() + " " + i.getDataString();
	}

	private static String shown(Activity a, int... ids) {
		// Gives one character per id, in the order given: "1" when VISIBLE, "0" for GONE and
		// INVISIBLE alike.
		String s = "";
		for (int id : ids)
			s += a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
		return s;
	}

	/**
	 * This order fixes each row's place in shown's string. For example, "10011001" means tel,
	 * email, web and contact are visible, while cel, fax, mobi and fb are not.
	 */
	private static final int[] ROWS = { R.id.telLayout, R.id.celLayout, R.id.faxLayout, R.id.emailLayout,
			R.id.webLayout, R.id.mobiLayout, R.id.fbLayout, R.id.contactLayout };

	private static int star(Activity a) {
		// getCreatedFromResId gives the drawable resource the ImageView was set from, which is
		// compared with detail_bookmark_on and detail_bookmark_off.
		return shadowOf(((ImageView) a.findViewById(R.id.btnPref)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aResultOpensItsCardWhoseRowsAndButtonsActOnTheEntry() {
		ResultAct r = searchAroundCapri();
		DetailAct d = open(r, 0);
		assertEquals("Da Rosetta", ((TextView) d.findViewById(R.id.det_txtNome)).getText().toString());
		assertEquals("Trattoria", ((TextView) d.findViewById(R.id.txtMicroCategoria)).getText().toString());
		assertEquals(R.drawable.restaurants, shadowOf(((ImageView) d.findViewById(R.id.det_imgCategoria)).getDrawable()).getCreatedFromResId());
		// The first entry has all eight contact rows filled, so all of them show.
		assertEquals("11111111", shown(d, ROWS));
		assertEquals(Intent.ACTION_CALL + " tel:+39 081 0001037", view(d, R.id.telLayout));
		assertEquals(Intent.ACTION_CALL + " tel:+39 320 0002041", view(d, R.id.celLayout));
		assertEquals(Intent.ACTION_VIEW + " https://www.darosetta.example/", view(d, R.id.webLayout));
		assertEquals(Intent.ACTION_VIEW + " https://m.darosetta.example/", view(d, R.id.mobiLayout));
		assertEquals(Intent.ACTION_VIEW + " https://facebook.example/darosetta", view(d, R.id.fbLayout));
		assertEquals(Intent.ACTION_VIEW + " http://maps.google.com/maps?daddr=40.5509,14.2437", view(d, R.id.percorso_btn));
		// Email goes through a chooser. The real intent travels in EXTRA_INTENT, and its text
		// starts with the name, a blank line, then the address.
		Intent mail = clicked(d, R.id.emailLayout);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		String text = ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Da Rosetta\n\nVia Le Botteghe 14 80073 Capri"));
		// The contact button opens insert-or-edit with the entry's name and first phone number as
		// extras.
		Intent contact = clicked(d, R.id.contact_btn);
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
		assertEquals("Da Rosetta +39 081 0001037", contact.getStringExtra("name") + " " + contact.getStringExtra("phone"));

		// The contactLayout row opens ItinerarioAct, whose WebView loads a route from a start
		// point (saddr) to the entry's coordinates (daddr).
		click(d, R.id.contactLayout);
		ItinerarioAct route = next(d);
		String url = shadowOf((WebView) route.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://maps.google.com/maps?saddr=40.5505,14.2425&daddr=40.5509,14.2437", url);

		// The map button opens MapAct with a marker for this entry alone.
		click(d, R.id.mappa_btn);
		MapAct map = next(d);
		SupportMapFragment f = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapView);
		List<Marker> markers = f.getMap().getMarkers();
		assertEquals(1, markers.size());
		assertEquals("Da Rosetta", markers.get(0).getTitle());

		// Next and prev each start a new DetailAct instead of updating this one. After going back
		// from the third card, the second card still acts on its own entry, as its different phone
		// number shows.
		clickText(d, R.string.next);
		DetailAct second = next(d);
		assertEquals("Ristorante La Lampara d'Oro", ((TextView) second.findViewById(R.id.det_txtNome)).getText().toString());
		assertEquals("10011001", shown(second, ROWS));
		clickText(second, R.string.prev);
		DetailAct third = next(second);
		assertEquals("Da Rosetta", ((TextView) third.findViewById(R.id.det_txtNome)).getText().toString());
		back(third, second);
		assertEquals(Intent.ACTION_CALL + " tel:+39 081 0001185", view(second, R.id.telLayout));
	}

	@Test
	public void theStarKeepsFavouritesAcrossARestartAndTheBarListsThem() {
		ResultAct around = searchAroundCapri();
		DetailAct d = open(around, 1);
		// The drawable named "on" marks an entry that is not a favourite yet. One click adds the
		// entry and switches to "off", and a second click removes it, leaving App.preferiti empty.
		assertEquals(R.drawable.detail_bookmark_on, star(d));
		click(d, R.id.btnPref);
		assertEquals(R.drawable.detail_bookmark_off, star(d));
		click(d, R.id.btnPref);
		assertEquals(R.drawable.detail_bookmark_on, star(d));
		assertEquals(0, App.preferiti.getResult().length);
		// This third click adds entry 1 again, and then entry 0 is added. The saved order is
		// therefore Lampara first and Rosetta second.
		click(d, R.id.btnPref);
		back(d, around);
		click(open(around, 0), R.id.btnPref);

		resetApp(); // a new process: only the saved preferences remain
		HomeAct home = launchToHome();
		click(home, R.id.bar_star);
		ResultAct prefs = next(home);
		// The favourites list shows its own header and hides both paging and the name ordering.
		assertEquals(View.VISIBLE, prefs.findViewById(R.id.layout_favorites).getVisibility());
		assertEquals(View.GONE, prefs.findViewById(R.id.layout_paging).getVisibility());
		assertFalse("no ordering of favourites", prefs.findViewById(R.id.order_name).isShown());
		assertEquals(2, ((ListView) prefs.findViewById(R.id.result)).getAdapter().getCount());
		DetailAct again = open(prefs, 0);
		assertEquals("Ristorante La Lampara d'Oro", ((TextView) again.findViewById(R.id.det_txtNome)).getText().toString());
		// Opened from favourites, the card shows the "off" star because the entry is already
		// saved.
		assertEquals(R.drawable.detail_bookmark_off, star(again));
		back(again, prefs);
		assertEquals("Da Rosetta", ((TextView) open(prefs, 1).findViewById(R.id.det_txtNome)).getText().toString());
	}

	@Test
	public void distancesFavouritesAndTheirSavedFormKeepTheirRules() throws Exception {
		ResultItem item = new ResultItem();
		// With no distance the text is empty. Below 1, the value is shown in metres ("0.35" → "350
		// mt"). From 1 up it is shown in km, with at most two decimals and no trailing zeros
		// ("2.456" → "2.46 km", "3" → "3 km").
		assertEquals("", item.getFormattedDistance());
		String[][] distances = { { "0.35", "350 mt" }, { "2.456", "2.46 km" }, { "3", "3 km" }, { "1.5", "1.5 km" } };
		for (String[] d : distances) {
			item.setDistance(d[0]);
			assertEquals(d[1], item.getFormattedDistance());
		}
		ResultItem wiki = new ResultItem();
		wiki.setWeb("https://it.wikipedia.example/wiki/Faraglioni");
		wiki.setDistance("1300");
		// For the item with a wiki web address, the same "1300" is read as metres and not as
		// kilometres.
		assertEquals("1300 mt", wiki.getFormattedDistance());

		ResultItem full = new ResultItem();
		// Reflection calls every public String setter with its own property name, e.g.
		// setName("Name"). That is why sameName, named "Name", matches full.
		for (Method m : ResultItem.class.getMethods())
			if (m.getName().startsWith("set") && m.getParameterTypes()[0] == String.class)
				m.invoke(full, m.getName().substring(3));
		full.setId(5);
		full.setLat(40.548);
		full.setLon(14.248);
		full.setInserzionista(true);
		// The Result starts with no entries, and addResult appends, so item is at index 0 and full
		// at index 1.
		Result favourites = new Result(new ResultItem[0]);
		favourites.addResult(item);
		favourites.addResult(full);
		ResultItem sameName = new ResultItem();
		sameName.setName("Name");
		// isPresent matches by name and returns the index or -1. sameName finds full at 1. After
		// removeResult(0), full moves to 0 and item gives -1.
		assertEquals(1, favourites.isPresent(sameName));
		favourites.removeResult(0);
		assertEquals(0, favourites.isPresent(full));
		assertEquals(-1, favourites.isPresent(item));

		// A bare Activity is enough as the context for the cache calls.
		Activity a = Robolectric.setupActivity(Activity.class);
		Searcher.saveCache(a, favourites.getList(), "PREFERITI");
		List<ResultItem> saved = Searcher.getCache(a, "PREFERITI");
		assertEquals(1, saved.size());
		// Comparing the flexjson serializations checks that every property of full survives the
		// save-and-load round trip, not only the name.
		assertEquals(new JSONSerializer().serialize(full), new JSONSerializer().serialize(saved.get(0)));
	}
}
