/*
 * Robolectric tests for the home screen's news, bus and ferry panels, with ServiceReplacement
 * started before each launch. fade advances the main looper past the panels' fades, so the
 * visibility checks see the final state. Rows are built straight from each ListView's adapter, and
 * assertRow checks a timetable row's time, whether it is bold, its description and its optional
 * note. Each timetable test picks a departure with pickFrom, searches, reads the result list and
 * goes back to the search form. The last test relaunches offline and then restores the network
 * before searching.
 */
package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import itn.mycapri.act.HomeAct;
import replacement.ServiceReplacement;

/** The home screen's panels that read the island's services: news, bus and ferry timetables. */
public class HomeOnlineTest extends AppTestCase {

	/**
	 * Set by launch before each test. The offline test replaces it with a second launch.
	 */
	private HomeAct home;

	@Before
	public void launch() {
		// Started before the launch, so it is already running when the home screen first opens.
		ServiceReplacement.start();
		home = launchToHome();
	}

	/** Lets the panels' fade animations end. */
	private static void fade() {
		// This advances 400 ms of main-looper time. A fade that lasts longer would still be
		// running when visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private void assertShows(int panel) {
		assertEquals(View.VISIBLE, home.findViewById(panel).getVisibility());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int pos) {
		// Passing no convertView builds a new row on each call, so rows that are not on screen can
		// still be read.
		return list.getAdapter().getView(pos, null, list);
	}

	/** Checks a timetable row: time (bold or not), description and note (shown or not). */
	private static void assertRow(ListView list, int pos, String time, boolean bold, int descId, String desc, String note) {
		View r = row(list, pos);
		assertEquals(time, text(r, R.id.txt_time));
		Spanned t = (Spanned) ((TextView) r.findViewById(R.id.txt_time)).getText();
		// Bold means exactly one StyleSpan over the whole time text, and plain means none.
		assertEquals(bold, t.getSpans(0, t.length(), StyleSpan.class).length == 1);
		assertEquals(desc, text(r, descId));
		// An empty note expects the note layout to be GONE and any other note to be VISIBLE. The
		// note text is compared in both cases.
		assertEquals(note.isEmpty() ? View.GONE : View.VISIBLE, r.findViewById(R.id.layout_note).getVisibility());
		assertEquals(note, text(r, R.id.txt_note));
	}

	/** Picks a departure point and checks that the destination moved to Capri. */
	private void pickFrom(int from, String fromName, int to) {
		Spinner s = (Spinner) home.findViewById(from);
		// Capri is taken to be index 0 of the departure spinner and the other place index 1.
		s.setSelection(fromName.equals("Capri") ? 0 : 1);
		// Idling lets the selection listener run before the destination is read.
		idle();
		assertEquals(fromName, s.getSelectedItem());
		// Leaving from anywhere but Capri must move the destination to Capri. Leaving from Capri
		// leaves the destination unchecked.
		if (!fromName.equals("Capri"))
			assertEquals("Capri", ((Spinner) home.findViewById(to)).getSelectedItem());
	}

	@Test
	public void newsListInEnglishOpensAnItemInTheNewsPanel() {
		clickText(home, R.string.news);
		fade();
		assertShows(R.id.layout_news);
		assertEquals(View.GONE, home.findViewById(R.id.layout_main).getVisibility());
		ListView list = (ListView) home.findViewById(R.id.list_news);
		// In the default English locale the feed gives three items. The date keeps the feed's own
		// RFC 822 form.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Summer timetables for buses & hydrofoils", text(row(list, 2), R.id.txt_title));
		assertEquals("Sat, 01 Jun 2013 09:00:00 +0200", text(row(list, 0), R.id.txt_date));
		// Clicking row 1 opens the detail panel, whose WebView loads that item's page.
		list.performItemClick(row(list, 1), 1, 1);
		fade();
		assertShows(R.id.layout_detnews);
		assertEquals("http://mycapri.example/bo/app/news/5.html",
				shadowOf((WebView) home.findViewById(R.id.webview_news)).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "it")
	public void newsListInItalianOnAnItalianDevice() {
		clickText(home, R.string.news);
		ListView list = (ListView) home.findViewById(R.id.list_news);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Riapre la seggiovia del Monte Solaro", text(row(list, 0), R.id.txt_title));
	}

	@Test
	public void busTimetableSearchShowsDeparturesAndInfo() {
		clickText(home, R.string.bus);
		fade();
		assertShows(R.id.layout_bus);
		assertReachable(withText(home, R.string.search));
		assertReachable(withText(home, R.string.bus_info));
		Spinner time = (Spinner) home.findViewById(R.id.bus_combo_time);
		// The departure spinner has six points. The time spinner's first entry is empty, so it
		// does not restrict the hour, and "07" comes next.
		assertEquals(6, ((Spinner) home.findViewById(R.id.bus_combo_from)).getCount());
		assertEquals("", time.getItemAtPosition(0));
		assertEquals("07", time.getItemAtPosition(1));
		pickFrom(R.id.bus_combo_from, "Anacapri", R.id.bus_combo_to);
		clickText(home, R.string.search);
		assertShows(R.id.layout_bus_result);
		assertEquals(View.GONE, home.findViewById(R.id.layout_bus_search).getVisibility());
		assertEquals("Anacapri - Capri", text(home.getWindow().getDecorView(), R.id.txt_search_bus));
		ListView list = (ListView) home.findViewById(R.id.list_bus);
		// Anacapri to Capri gives seven departures. Row 3 at 10:00 is the only bold one checked,
		// and only the last row carries a note.
		assertEquals(7, list.getAdapter().getCount());
		assertRow(list, 0, "07:15", false, R.id.txt_descrizione, "Via Provinciale | Linee Azzurre", "");
		assertRow(list, 3, "10:00", true, R.id.txt_descrizione, "Via Provinciale | Linee Azzurre", "");
		assertRow(list, 6, "22:30", false, R.id.txt_descrizione, "Via Provinciale | Linee Azzurre", "Corsa serale");
		// Back from the results returns to the search form. Info hides the form and loads the bus
		// contact page, and back returns to the form.
		clickText(home, R.string.back);
		assertShows(R.id.layout_bus_search);
		assertEquals(View.GONE, home.findViewById(R.id.layout_bus_result).getVisibility());
		clickText(home, R.string.bus_info);
		assertShows(R.id.layout_bus_info);
		assertEquals(View.GONE, home.findViewById(R.id.layout_bus_search).getVisibility());
		assertEquals("http://mycapri.example/bo/app/bus/busContact.html",
				shadowOf((WebView) home.findViewById(R.id.webview_info)).getLastLoadedUrl());
		clickText(home, R.string.back);
		assertShows(R.id.layout_bus_search);
		assertEquals(View.GONE, home.findViewById(R.id.layout_bus_info).getVisibility());
	}

	@Test
	public void ferryTimetableSearchShowsDepartures() {
		clickText(home, R.string.ferries);
		fade();
		assertShows(R.id.layout_traghetti);
		assertReachable(withText(home, R.string.search));
		// Picking Napoli first moves the destination to Capri. Picking Capri afterwards and
		// setting destination 0 then gives "Capri - Napoli".
		pickFrom(R.id.trag_combo_from, "Napoli", R.id.trag_combo_to);
		pickFrom(R.id.trag_combo_from, "Capri", R.id.trag_combo_to);
		((Spinner) home.findViewById(R.id.trag_combo_to)).setSelection(0);
		clickText(home, R.string.search);
		assertShows(R.id.layout_traghetti_result);
		assertEquals("Capri - Napoli", text(home.getWindow().getDecorView(), R.id.txt_search));
		ListView list = (ListView) home.findViewById(R.id.list_traghetti);
		assertEquals(7, list.getAdapter().getCount());
		assertRow(list, 0, "07:05", false, R.id.txt_all, "Aliscafo | Aliscafi Sirena", "");
		// A ferry row's description joins its type and operator with " | ", and its note is shown
		// only when one exists.
		assertRow(list, 1, "08:20", false, R.id.txt_all, "Traghetto | Navi del Golfo", "Anche auto al seguito");
		assertRow(list, 6, "18:10", true, R.id.txt_all, "Traghetto | Navi del Golfo", "Calata Porta di Massa");
		clickText(home, R.string.back);
		assertShows(R.id.layout_traghetti_search);
		assertEquals(View.GONE, home.findViewById(R.id.layout_traghetti_result).getVisibility());
		((Spinner) home.findViewById(R.id.trag_combo_time)).setSelection(4); // 10: no ferry
		clickText(home, R.string.search);
		// The same ListView is reused, so after a search with no departures its adapter holds zero
		// rows.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void timetableSearchesWaitForTheConfigOfAHomeStartedOffline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		offline();
		home = launchToHome();
		shadowOf(cm).setActiveNetworkInfo(net);
		// For both panels, search leaves the result layout GONE. The home screen started offline,
		// and getting the network back alone does not enable the search.
		for (int panel : new int[] { R.string.bus, R.string.ferries }) {
			clickText(home, panel);
			fade();
			clickText(home, R.string.search);
			assertEquals(View.GONE, home.findViewById(panel == R.string.bus ? R.id.layout_bus_result : R.id.layout_traghetti_result).getVisibility());
			clickText(home, R.string.close);
			fade();
		}
	}
}
