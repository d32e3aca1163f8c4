/*
 * Drives the app offline against its bundled data and checks what the result screens show: the
 * around-me search (or the toast when there is no position fix), paging by thirty, ordering by
 * name or distance, a home-gallery category, and the search form with its subcategory hints. Each
 * step follows the activity the last click started through next() from AppTestCase, so a test
 * reads as a chain of screens. The private helpers read rows, arrow visibility and icons straight
 * from the views, so the assertions check what the user sees.
 */
package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import itn.mycapri.act.CarouselAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SearchAct;
import itn.mycapri.beans.ResultItem;

public class OfflineSearchTest extends AppTestCase {

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.result);
	}

	/** The text of a view in the result row the list shows at pos. */
	private static String row(ResultAct r, int pos, int id) {
		// A null convertView makes the adapter build a fresh row, so the text comes from the
		// adapter's binding for pos and not from a recycled view.
		View row = list(r).getAdapter().getView(pos, null, list(r));
		return ((TextView) row.findViewById(id)).getText().toString().trim();
	}

	/** Visibility of the page arrows: "back next". */
	private static String arrows(Activity a) {
		// View constants are joined as numbers, so a first page reads "8 0" (GONE, VISIBLE) and
		// the last page "0 8".
		return a.findViewById(R.id.paging_back).getVisibility() + " " + a.findViewById(R.id.paging_next).getVisibility();
	}

	private static int icon(Activity a, int id) {
		// Robolectric's shadow records the resource id a drawable was inflated from, which tells
		// the "on" and "off" order icons apart.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchAroundListsAdvertisersThenNearestWithDistancesOrWaitsForGps() {
		offline();
		HomeAct home = launchToHome();
		// With no fix the click must only toast; the null check on the next started activity
		// proves no result screen opened.
		App.loc = null; // no fix yet
		clickText(home, R.string.around_me);
		assertEquals(home.getString(R.string.waiting_gps), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		App.loc = capri();
		clickText(home, R.string.around_me);
		ResultAct r = next(home);
		assertEquals(30, list(r).getAdapter().getCount());
		// The first four rows are advertisers whose distances do not continue into the nearest
		// entries that follow (53 mt after 3.13 km). Distances under a kilometre are shown in
		// metres, larger ones in km with two decimals.
		String[][] rows = { { "Da Rosetta", "110 mt" }, { "Ristorante La Lampara d'Oro", "541 mt" },
				{ "Lido delle Sirene Azzurre", "737 mt" }, { "Grand Hotel Faro Azzurro", "3.13 km" },
				{ "Chiesa di Santo Stefano", "53 mt" }, { "Taxi Piazzetta Capri", "69 mt" } };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], row(r, i, R.id.resultName));
			assertEquals(rows[i][1], row(r, i, R.id.resultKm));
		}
	}

	@Test
	public void resultsPageByThirtyAndOrderByNameOrDistance() {
		ResultAct r = searchAroundCapri();
		// The position is changed after the search, so the same "3.13 km" on return from page two
		// shows paging reuses the original search position and not the live fix.
		App.loc.setLatitude(40.5425); // the device moves to the lighthouse: the pages stay around the search's position
		App.loc.setLongitude(14.2070);
		assertEquals(View.GONE + " " + View.VISIBLE, arrows(r));
		assertTrue(r.findViewById(R.id.order_name).isShown());
		click(r, R.id.paging_next);
		ResultAct page2 = next(r);
		// Page two holds the remaining 10 of the 40 entries, so only the back arrow shows there.
		assertEquals(10, list(page2).getAdapter().getCount());
		assertEquals("Antica Fabbrica del Limone", row(page2, 0, R.id.resultName));
		assertEquals(View.VISIBLE + " " + View.GONE, arrows(page2));
		click(page2, R.id.paging_back);
		r = next(page2);
		assertEquals("Da Rosetta", row(r, 0, R.id.resultName));
		assertEquals("3.13 km", row(r, 3, R.id.resultKm));

		click(r, R.id.order_name);
		ResultAct byName = next(r);
		assertEquals(R.drawable.nome_on, icon(byName, R.id.order_name));
		assertEquals("Grand Hotel Faro Azzurro", row(byName, 1, R.id.resultName));
		assertEquals("Albergo Il Carrubo", row(byName, 4, R.id.resultName));
		// The carousel round trip must come back with the name order and its "on" icon still set.
		clickText(byName, R.string.carousel); // to the carousel and back keeps the order
		CarouselAct car = next(byName);
		clickText(car, R.string.list);
		byName = next(car);
		assertEquals(R.drawable.nome_on, icon(byName, R.id.order_name));
		click(byName, R.id.order_distance);
		ResultAct byDistance = next(byName);
		assertEquals(R.drawable.distanza_on, icon(byDistance, R.id.order_distance));
		assertEquals("Ristorante La Lampara d'Oro", row(byDistance, 1, R.id.resultName));
	}

	@Test
	public void aCategoryOfTheHomeGalleryListsOnlyItsEntriesUnderItsName() {
		offline();
		HomeAct home = launchToHome();
		Gallery gallery = (Gallery) home.findViewById(R.id.topGallery);
		// Rounds the gallery's current index down to a multiple of 7 and adds 1, e.g. 7003 gives
		// 7001, the position the test expects to be Hotels.
		int hotels = App.categoryIndex - App.categoryIndex % 7 + 1;
		gallery.performItemClick(gallery.getAdapter().getView(hotels, null, gallery), hotels, hotels);
		ResultAct r = next(home);
		assertEquals("Hotels", ((TextView) r.findViewById(R.id.categoryText)).getText().toString());
		assertEquals(7, list(r).getAdapter().getCount());
		// App.result holds the listed items, so every entry, not just the visible rows, must
		// belong to the category.
		for (ResultItem item : App.result)
			assertEquals("Hotels", item.getCategory());
		assertEquals("Grand Hotel Faro Azzurro", row(r, 0, R.id.resultName));
	}

	@Test
	@Config(qualifiers = "it")
	public void searchSuggestsSubcategoriesAndFindsByWhatAndWhere() throws InterruptedException {
		ResultAct around = searchAroundCapri();
		click(around, R.id.bar_search);
		SearchAct search = next(around);
		AutoCompleteTextView what = (AutoCompleteTextView) search.findViewById(R.id.txt_cosa);
		TextView where = (TextView) search.findViewById(R.id.txt_dove);
		what.setText("ri");
		ListAdapter hints = what.getAdapter();
		// Polls for up to 200 × 10 ms (about two seconds) until the three hints for "ri" appear,
		// idling the main looper so the filter's results are published.
		for (int i = 0; i < 200 && hints.getCount() != 3; i++) {
			Thread.sleep(10); // the filter runs on its own thread
			idle();
		}
		// Run under the "it" qualifier, the hints are Italian subcategory names, lower-case and in
		// alphabetical order.
		assertEquals("ristorante di pesce pizzeria trattoria", hints.getItem(0) + " " + hints.getItem(1) + " " + hints.getItem(2));

		String[][] cases = { { "Ristorante di pesce", "", "3", "Ristorante La Lampara d'Oro" },
				{ "Pizzeria", "Da Totonno", "1", "Pizzeria Da Totonno" }, { "", "", "30", "Da Rosetta" } };
		for (String[] c : cases) {
			what.setText(c[0]);
			where.setText(c[1]);
			click(search, R.id.btnCerca);
			ResultAct r = next(search);
			// c[0] is the failure message. An empty "what" and "where" returns the full first page
			// of 30, headed by Da Rosetta.
			assertEquals(c[0], Integer.parseInt(c[2]), list(r).getAdapter().getCount());
			assertEquals(c[3], row(r, 0, R.id.resultName));
		}
		// The empty search reports 40 matches in total although only 30 are listed.
		assertEquals(40, App.metaTotal);
	}

	@Test
	public void aPlaceIsFoundInEnglishByTheNameItsListShows() {
		ResultAct around = searchAroundCapri();
		click(around, R.id.bar_search);
		SearchAct search = next(around);
		// Each name is typed into the "where" field alone and must return exactly its own entry.
		for (String name : new String[] { "Casa Rossa", "B&B Casa Mimosa" }) {
			((TextView) search.findViewById(R.id.txt_dove)).setText(name);
			click(search, R.id.btnCerca);
			ResultAct r = next(search);
			assertEquals(1, list(r).getAdapter().getCount());
			assertEquals(name, row(r, 0, R.id.resultName));
		}
	}
}
