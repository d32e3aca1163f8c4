/*
 * Robolectric tests that drive the bottom bar, the home screen's taxi and forecast panels and a
 * wiki result, using the helpers inherited from AppTestCase. Each test launches the home screen
 * and clicks views by id or by text. It then checks the intent that was started, the latest toast,
 * the visibility of views, or what a WebView last loaded. The helper started idles the main looper
 * before taking the next started activity, so a start that a click posted has already happened.
 * The panel test keeps the active NetworkInfo before calling offline() and later puts it back
 * through the ConnectivityManager shadow, which lets the same launch be checked both offline and
 * online.
 */
package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import itn.mycapri.act.CreditsAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SearchAct;
import itn.mycapri.act.WikiAct;
import itn.mycapri.beans.ResultItem;

public class BarTest extends AppTestCase {

	/** The class the activity started last, or null. */
	private static String started(Activity a) {
		// Idling first lets any activity start that a click posted to the main looper reach the
		// shadow before it is read.
		idle();
		// getNextStartedActivity consumes the intent it returns, so each call yields the following
		// start or null.
		Intent i = shadowOf(a).getNextStartedActivity();
		// The short class name is relative to the package, e.g. ".act.MapAct", which is the form
		// the assertions below compare.
		return i == null ? null : i.getComponent().getShortClassName();
	}

	@Test
	public void barButtonsOpenTheirScreensDisabledOnesDoNothingAndLongPressesShowHints() {
		offline();
		HomeAct home = launchToHome();
		// On the home screen both back and map do nothing: no activity starts and home is not
		// finishing.
		click(home, R.id.bar_back);
		click(home, R.id.bar_map);
		assertNull(started(home));
		assertFalse(home.isFinishing());
		// A long press still shows its hint toast, even on a button whose click does nothing.
		home.findViewById(R.id.bar_map).performLongClick();
		assertEquals("Visualizza mappa", ShadowToast.getTextOfLatestToast());

		// On a category list the same bar works: map starts MapAct and star starts another
		// ResultAct.
		ResultAct list = openCategory(home, 0);
		click(list, R.id.bar_map);
		assertEquals(".act.MapAct", started(list));
		click(list, R.id.bar_star);
		assertEquals(".act.ResultAct", started(list));
		click(list, R.id.bar_search);
		SearchAct search = next(list);
		// Home from the search screen starts HomeAct and also finishes the search screen.
		click(search, R.id.bar_home);
		assertEquals(".act.HomeAct", started(search));
		assertTrue(search.isFinishing());
		click(list, R.id.bar_info);
		CreditsAct credits = next(list);
		// The credits screen loads Config.urlCredits into its WebView, and a tap on its layout
		// closes it.
		assertEquals(itn.mycapri.Config.urlCredits, shadowOf((WebView) credits.findViewById(R.id.webView1)).getLastLoadedUrl());
		click(credits, R.id.creditsLayout);
		assertTrue(credits.isFinishing());
		// Back on a list finishes that list, unlike on the home screen.
		click(list, R.id.bar_back);
		assertTrue(list.isFinishing());
	}

	/**
	 * Launched offline, a panel stays shut; once online it opens. Clicks idle the main looper, which
	 * runs the panels' fades to their end.
	 */
	@Test
	public void homePanelsOpenOnlyOnlineCallTaxisShowTheForecastAndClose() {
		// The network is kept before going offline so that it can be given back after the first
		// click.
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		offline();
		HomeAct home = launchToHome();
		View main = home.findViewById(R.id.layout_main), taxi = home.findViewById(R.id.layout_taxi);
		// While offline, the taxi button only shows the no-connection toast and the panel stays
		// GONE.
		clickText(home, R.string.taxi);
		assertEquals(home.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, taxi.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		clickText(home, R.string.taxi);
		assertEquals(View.VISIBLE, taxi.getVisibility());
		assertEquals(View.GONE, main.getVisibility());
		// Each taxi row starts an ACTION_CALL with its own tel: number.
		clickText(home, R.string.taxi_capri);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+390000000001", call.getDataString());
		clickText(home, R.string.taxi_anacapri);
		assertEquals("tel:+390000000002", shadowOf(home).getNextStartedActivity().getDataString());
		// Close hides the taxi panel and shows the main layout again.
		clickText(home, R.string.close);
		assertEquals(View.GONE, taxi.getVisibility());
		assertEquals(View.VISIBLE, main.getVisibility());

		clickText(home, R.string.meteo);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_meteo).getVisibility());
		// The forecast panel fills its WebView through loadData, not loadUrl, so the check
		// searches the loaded HTML for the forecast box's path.
		assertTrue(shadowOf((WebView) home.findViewById(R.id.webview_meteo)).getLastLoadData().data.contains("ilmeteo.it/box/previsioni.php"));
	}

	@Test
	public void wikiResultOpensItsPageAndATapClosesIt() {
		offline();
		HomeAct home = launchToHome();
		ResultItem wiki = new ResultItem();
		wiki.setName("Faraglioni");
		wiki.setWeb("https://it.wikipedia.example/wiki/Faraglioni");
		// The list screen shows App.result, so the list is filled before the activity starts.
		App.result = new java.util.Vector<ResultItem>(Arrays.asList(wiki));
		Intent i = new Intent(home, ResultAct.class);
		i.putExtra("mode", "category");
		i.putExtra("categoryId", "16");
		i.putExtra("categoryName", "wiki");
		ResultAct list = start(i);
		((android.widget.ListView) list.findViewById(R.id.result)).performItemClick(null, 0, 0);
		// A row with a wiki web address opens WikiAct rather than a detail card, and WikiAct loads
		// that address.
		WikiAct page = next(list);
		assertEquals(wiki.getWeb(), shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		click(page, R.id.creditsLayout);
		assertTrue(page.isFinishing());
	}
}
