/*
 * Tests the helper library as the app calls it, on top of AppTestCase, which resets the app's
 * static state, runs AsyncTasks on the calling thread and can idle the main looper. The groups
 * covered are JSON and grid parsing into beans, reflective reads and copies, filling views from
 * fields, the text, number and HTML helpers, XML reading and writing, the network helpers, image
 * download and cache, click listeners, map overlays and the observable scroll view. For HTTP,
 * serve starts one local server the first time it is called, and stopServer shuts it down after
 * each test.
 */
package com.alrorix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrorix.android.commons.json.JsonReader;
import com.alrorix.android.layout.Fetcher;
import com.alrorix.android.layout.ObservableScrollView;
import com.alrorix.android.listeners.ActivityStarterListener;
import com.alrorix.android.listeners.BackListener;
import com.alrorix.android.listeners.ToastListener;
import com.alrorix.android.maps.MyLocationOverlay;
import com.alrorix.android.media.AssetManager;
import com.alrorix.android.media.ImageLoader;
import com.alrorix.android.media.ImageThreadloader;
import com.alrorix.android.media.UrlImageGetter;
import com.alrorix.android.utils.HtmlUtils;
import com.alrorix.android.utils.MapUtils;
import com.alrorix.android.utils.NetUtils;
import com.alrorix.android.utils.NumberUtils;
import com.alrorix.android.utils.ObjectUtils;
import com.alrorix.android.utils.ReflectUtils;
import com.alrorix.android.utils.StringUtils;
import com.alrorix.android.utils.XmlUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import itn.mycapri.App;
import itn.mycapri.AppTestCase;
import itn.mycapri.R;
import itn.mycapri.act.DetailAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SearchAct;
import itn.mycapri.beans.MyOverlayItem;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.CategoryListener;

/** The helper library (com.alrorix.android), each group as its callers use it. */
public class LibraryTest extends AppTestCase {

	/**
	 * Plain bean with public fields of each kind the JSON and XML code converts: text, boolean,
	 * int, double and date.
	 */
	public static class Place {
		public String name, note;
		public boolean open;
		public int rooms;
		public double stars;
		public Date since;
	}

	/**
	 * Card has one public and one package-private field, each with an initial value. Fetcher is
	 * expected to put those initial values into views.
	 */
	public static class Card {
		public String name = "Da Rosetta";
		String note = "closed";
	}

	/**
	 * Entry inherits name and note and adds a private card, so getFields must return inherited and
	 * private fields alike. Sorted, the names are card, name and note.
	 */
	public static class Entry extends Card {
		private Card card;

		public String getName() {
			return name;
		}

		public void setName(String n) {
			name = n;
		}
	}

	@Test
	public void jsonArraysAndGridsBecomeBeans() {
		Vector<Place> v = new Vector<Place>();
		// The first object checks each conversion: null stays null, "sì" becomes true, "3" becomes
		// 3, a day/month/year date is parsed and an unknown key is ignored. The second checks that
		// the text "null" is read as null, that "1" is true, and that a year-first date gives
		// null.
		JsonReader.fromArrayToList("[{\"name\":\"Da Rosetta\",\"note\":null,\"open\":\"sì\",\"rooms\":\"3\",\"stars\":4.5,"
				+ "\"since\":\"05/03/2024\",\"unknown\":1},{\"name\":\"null\",\"open\":\"1\",\"since\":\"2024-03-05\"}]", Place.class, v);
		Place p = v.get(0);
		assertEquals("Da Rosetta", p.name);
		assertNull(p.note);
		assertTrue(p.open);
		assertEquals(3, p.rooms);
		assertEquals(4.5, p.stars, 0);
		assertEquals("05/03/2024", new java.text.SimpleDateFormat("dd/MM/yyyy").format(p.since));
		assertNull(v.get(1).name);
		assertTrue(v.get(1).open);
		assertNull("bad date", v.get(1).since);
		// The grid form reads the array under "root" and appends to the same vector, which is why
		// its items are at 2 and 3. "SI" is true because case is ignored, and "no" is false.
		JsonReader.fromGridToList("{\"root\":[{\"open\":\"SI\"},{\"open\":\"no\"}]}", Place.class, v);
		assertTrue(v.get(2).open);
		assertFalse(v.get(3).open);
	}

	@Test
	public void reflectionReadsCopiesAndFetchesFieldsIntoViews() {
		Field[] fields = ReflectUtils.getFields(Entry.class);
		String[] names = new String[fields.length];
		for (int i = 0; i < names.length; i++)
			names[i] = fields[i].getName();
		Arrays.sort(names);
		assertArrayEquals(new String[] { "card", "name", "note" }, names);
		Entry e = new Entry();
		e.card = new Card();
		e.card.note = "open";
		// Both readers follow the dotted path through e.card to its note.
		assertEquals("open", ReflectUtils.getValue(e, "card.note"));
		assertEquals("open", ReflectUtils.getFieldValue("card.note", e));
		Entry copy = new Entry();
		// The name is changed before the copy, so finding that name on copy proves it was copied
		// and is not Card's initial value.
		ReflectUtils.setProperty("name", e, "Il Gozzo");
		ReflectUtils.copy(e, copy);
		assertEquals("Il Gozzo", ReflectUtils.getProperty("name", copy));
		assertEquals("open", copy.card.note);
		// Each path segment becomes a title-cased word, with the last segment first
		// ("address.street" gives "Street Address"), and camel case is split into words
		// ("firstName" gives "First Name").
		assertEquals("Street Address", ObjectUtils.getFieldName("address.street"));
		assertEquals("First Name", ObjectUtils.getFieldName("firstName"));
		// name fills R.id.name of a carousel card, note R.id.txt_note of a bus row
		LinearLayout v = new LinearLayout(context());
		// Both rows are inflated into one parent, so a single fetchObject call has to find ids
		// that come from two different layouts.
		LayoutInflater.from(context()).inflate(R.layout.carousel_row, v);
		LayoutInflater.from(context()).inflate(R.layout.bus_row, v);
		// A new Card is used so the expected texts are its initial field values.
		Fetcher.fetchObject(new Card(), v);
		assertEquals("Da Rosetta", ((TextView) v.findViewById(R.id.name)).getText().toString());
		assertEquals("closed", ((TextView) v.findViewById(R.id.txt_note)).getText().toString());
	}

	@Test
	public void textNumberAndHtmlHelpersFollowTheirRules() {
		// The replaced text is not searched again: "aXb" gives "aXXb" without looping, and "aabb"
		// loses only its one "ab".
		assertEquals("aXXb", StringUtils.replaceAll("aXb", "X", "XX"));
		assertEquals("ab", StringUtils.replaceAll("aabb", "ab", ""));
		// Unlike String.split, empty pieces are kept, trailing ones too, so "a,,b," gives four
		// pieces. In "---" the "--" match at 0 leaves "" and then "-".
		assertArrayEquals(new String[] { "a", "", "b", "" }, StringUtils.split("a,,b,", ","));
		assertArrayEquals(new String[] { "", "-" }, StringUtils.split("---", "--"));
		assertEquals("Hotel Villa a Capri", StringUtils.capitalizeAll("hOTEL villa A capri"));
		assertEquals("questa bella prova\nè stata fatta", StringUtils.wordWrap("questa bella prova è stata fatta", 15));
		// The match is against whole elements of a comma-separated list: "bc" is an element, while
		// "b" is only part of one.
		assertTrue(StringUtils.contains("a,bc", ",", "bc"));
		assertFalse(StringUtils.contains("a,bc", ",", "b"));
		assertEquals(12, NumberUtils.toInt("12"));
		// toInt returns -1 when it fails and no default is given. With a default, a null or
		// non-whole value such as "1.5" returns that default.
		assertEquals(-1, NumberUtils.toInt("x"));
		assertEquals(5, NumberUtils.toInt(null, 5));
		assertEquals(5, NumberUtils.toInt("1.5", 5));
		assertEquals(7, NumberUtils.toInt(7));
		assertEquals(1.5, NumberUtils.toDouble("1,5"), 0);
		// "1,5" is read with a comma as the decimal mark, while "" gives -1 and not 0.
		assertEquals(-1, NumberUtils.toDouble(""), 0);
		assertEquals(3.14, NumberUtils.arrotonda(3.14159, 2), 0);
		// The number is padded with zeros up to the given width but never cut: 7 at width 3 gives
		// "007", and 1234 stays "1234".
		assertEquals("007", NumberUtils.addLeadingZero(7, 3));
		assertEquals("1234", NumberUtils.addLeadingZero(1234, 3));
		for (int f : new int[] { 1, 2, 3, 5, 8, 13 })
			assertTrue(f + "", NumberUtils.isFib(f));
		assertFalse(NumberUtils.isFib(4));
		// A header written "Name:30" gives a th with width 30, while "Km" has no width. Each row
		// becomes a tr whose values are written as text, so 1.2 appears as "1.2".
		assertEquals("<table><thead><tr><th width=\"30\">Name</th><th>Km</th></tr></thead><tbody>"
				+ "<tr><td>Da Rosetta</td><td>1.2</td></tr></tbody></table>",
				HtmlUtils.getHtmlTable(Arrays.asList(new Object[][] { { "Da Rosetta", 1.2 } }), "Name:30", "Km"));
		// The string is cut into pieces of 3 characters, and the last piece keeps the rest: 7
		// characters give 3, 3 and 1.
		assertArrayEquals(new Object[] { "abc", "def", "g" }, HtmlUtils.split("abcdefg", 3));
		Place p = new Place();
		p.name = "Da Rosetta";
		p.rooms = 3;
		// dump writes to System.out, so output is captured for the call. The finally block puts
		// the stream back even when dump throws, so later tests do not write into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream dumped = new ByteArrayOutputStream();
		System.setOut(new PrintStream(dumped));
		try {
			StringUtils.dump(p);
		} finally {
			System.setOut(out);
		}
		assertTrue(dumped.toString(), dumped.toString().contains("name = Da Rosetta") && dumped.toString().contains("rooms = 3"));
	}

	@Test
	public void xmlIsReadWithoutExternalEntitiesAndBeansAreWritten() throws Exception {
		// The temp file is the target of an external entity. If any reader resolved it, the word
		// "secret" would show up in the root's text, so the assertions require that text to be "".
		File secret = File.createTempFile("secret", ".txt");
		Files.write(secret.toPath(), "secret".getBytes());
		String xml = "<!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]><r><a>Capri</a>&x;</r>";
		File file = File.createTempFile("doc", ".xml");
		Files.write(file.toPath(), xml.getBytes());
		String url = serve("/doc.xml", xml.getBytes());
		// All four readers, from a string, a file and two from a URL, must meet the same two
		// checks.
		for (Document d : new Document[] { XmlUtils.stringToDocument(xml), XmlUtils.fileToDocument(file.getPath()),
				XmlUtils.urlToDocument(url), XmlUtils.icsUrlToDocument(url) }) {
			assertEquals("Capri", d.getRootElement().getChildText("a"));
			assertEquals("", d.getRootElement().getText());
		}
		Place p = new Place();
		p.name = "Da Rosetta";
		p.open = true;
		p.since = new java.text.SimpleDateFormat("dd/MM/yyyy").parse("05/03/2024");
		// Tag names are upper case, the null note is written as an empty element, the int and
		// double keep their defaults, and the date is written as day/month/year.
		assertEquals("<PLACE><NAME>Da Rosetta</NAME><NOTE></NOTE><OPEN>true</OPEN><ROOMS>0</ROOMS><STARS>0.0</STARS>"
				+ "<SINCE>05/03/2024</SINCE></PLACE>", new XmlUtils().toXmlStringNotIndent("place", p));
		// a typed list writes its items; text and attributes are escaped
		p.name = "Rosetta & <Co>";
		// A typed list is wrapped in ROOT, with one element per item named after the tag, and the
		// & and angle brackets in text come out as entities.
		assertEquals("<ROOT><PLACE><NAME>Rosetta &amp; &lt;Co&gt;</NAME><NOTE></NOTE><OPEN>true</OPEN><ROOMS>0</ROOMS>"
				+ "<STARS>0.0</STARS><SINCE>05/03/2024</SINCE></PLACE></ROOT>", new XmlUtils().toXmlStringNotIndent("place", Arrays.<Place>asList(p)));
		Element a = new Element("a").setAttribute("title", "\"Da Rosetta\" & Co");
		// Round trip: dump writes the element, stringToDocument parses it back, and the quotes and
		// ampersand in the attribute must come through unchanged.
		assertEquals("\"Da Rosetta\" & Co", XmlUtils.stringToDocument(new XmlUtils().dump(a)).getRootElement().getAttributeValue("title"));
	}

	@Test
	public void netUtilsReadPagesFilesAndNetworkState() throws Exception {
		// getPage turns "\r\n" into "\n" and ends every line with "\n", the last one included.
		assertEquals("a\nb\n", NetUtils.getPage(serve("/page", "a\r\nb".getBytes())));
		assertEquals("abc", NetUtils.readFile(new ByteArrayInputStream("abc".getBytes())));
		// With or without a trailing slash, only the path remains, and a URL with no path gives
		// "".
		assertEquals("/bo/app", NetUtils.toRelative("http://mycapri.example/bo/app/"));
		assertEquals("/bo/app", NetUtils.toRelative("http://mycapri.example/bo/app"));
		assertEquals("", NetUtils.toRelative("http://mycapri.example"));
		// a stream whose bytes come in two parts is read to its end
		assertEquals("abc", NetUtils.readFile(new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()),
				new ByteArrayInputStream("c".getBytes()))));
		Activity a = Robolectric.buildActivity(Activity.class).get();
		// Robolectric starts with an active network, and offline() clears it, so the same activity
		// then reports no network.
		assertTrue(NetUtils.isNetworkAvailable(a));
		offline();
		assertFalse(NetUtils.isNetworkAvailable(a));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imagesAreDownloadedCachedAndReadFromAssets() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		String url = serve("/img/logo.png", png.toByteArray());
		ImageView iv = new ImageView(context());
		// The load runs as an AsyncTask, and idle() then runs whatever it posted to the main
		// looper. Only after that does the view have its 80 px wide drawable.
		new ImageLoader(context()).DisplayImage(url, iv);
		idle();
		assertEquals(80, iv.getDrawable().getIntrinsicWidth());
		// The cache directory is set to a new temp folder, so nothing cached by another test can
		// answer here. It ends in "/" because the paths are built by concatenation, as the check
		// for CACHE_DIR + "logo.png.png" below shows.
		UrlImageGetter.CACHE_DIR = Files.createTempDirectory("cache") + "/";
		// With a width of 12, the 80 × 40 image is scaled to keep its shape, giving bounds of 12 ×
		// 6.
		Drawable d = new UrlImageGetter(url.replace("logo.png", ""), 12).getDrawable("logo.png");
		assertEquals(new Rect(0, 0, 12, 6), d.getBounds());
		// With the server stopped, this load can only succeed from something stored by the earlier
		// downloads.
		server.stop(0);
		assertEquals(40, new ImageThreadloader(context()).loadImageFromUrl(url).getIntrinsicHeight());
		assertTrue(new File(UrlImageGetter.CACHE_DIR + "logo.png.png").exists());
		Activity a = Robolectric.buildActivity(Activity.class).get();
		assertTrue(NetUtils.readFile(AssetManager.getStream(a, "appConfig.xml")).contains("<categorie>"));
		// loadImage gives null for an asset that is not an image, as with the config XML here.
		assertNull(AssetManager.loadImage(a, "appConfig.xml"));
	}

	private static byte[] png(int w, int h) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void failedDownloadsAreNotCachedAndSameNamedImagesKeptApart() throws Exception {
		byte[] png = png(80, 40);
		// a/logo.png and b/logo.png have the same file name but different images (160 × 160 and 80
		// × 40). Their bottoms, 40 and 10, show that the second is not served from the first one's
		// cache entry.
		String base = serve("/a/logo.png", png(160, 160)).replace("a/logo.png", "");
		serve("/b/logo.png", png);
		// bad.png answers 200 with text that is not an image. cut.png sends the first 20 bytes of
		// the PNG and then fails, so the download ends early.
		serve("/bad.png", "Not Found".getBytes());
		// Content length 0 starts a chunked response, so the client only learns of the break when
		// the stream ends before the image is complete.
		server.createContext("/cut.png", x -> {
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(png, 0, 20);
			x.getResponseBody().flush();
			throw new IOException("connection dropped");
		});
		UrlImageGetter.CACHE_DIR = Files.createTempDirectory("cache") + "/";
		UrlImageGetter getter = new UrlImageGetter(base);
		assertEquals(40, getter.getDrawable("a/logo.png").getBounds().bottom);
		assertEquals(10, getter.getDrawable("b/logo.png").getBounds().bottom);
		// Both broken downloads must give null and leave no cache file, or the retries further
		// down would get them back.
		assertNull(getter.getDrawable("bad.png"));
		ImageThreadloader loader = new ImageThreadloader(context());
		assertNull(loader.loadImageFromUrl(base + "cut.png"));
		// the server answers right the next time
		server.removeContext("/bad.png");
		server.removeContext("/cut.png");
		serve("/bad.png", png);
		serve("/cut.png", png);
		// Both paths now serve a valid 80 × 40 image. Getting it proves that the earlier failures
		// left nothing cached.
		assertEquals(10, getter.getDrawable("bad.png").getBounds().bottom);
		assertEquals(40, loader.loadImageFromUrl(base + "cut.png").getIntrinsicHeight());
	}

	@Test
	public void listenersStartToastAndFinishWithClickFeedback() {
		offline();
		HomeAct home = launchToHome();
		ImageView button = new ImageView(home);
		new ActivityStarterListener(home, SearchAct.class).onClick(button);
		// The listener dims the clicked image to alpha 50 and puts 255 back once the main looper
		// has run.
		assertEquals(50, button.getImageAlpha());
		idle();
		assertEquals(255, button.getImageAlpha());
		assertEquals(SearchAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		new ToastListener(home, R.string.no_connection).onClick(button);
		assertEquals(home.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		// The list is set to non-null first, so the listener clearing it can be seen. The extras
		// expected below come from the category named Hotels in the config.
		App.result = new Vector<ResultItem>();
		new CategoryListener(home).onClick(App.getCategoryImage("Hotels", home));
		assertNull("searches again", App.result);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(ResultAct.class.getName(), i.getComponent().getClassName());
		assertEquals("category", i.getStringExtra("mode"));
		assertEquals("2", i.getStringExtra("categoryId"));
		assertEquals("Hotels", i.getStringExtra("categoryName"));
		// BackListener finishes the activity it was given.
		new BackListener(home).onClick(button);
		assertTrue(home.isFinishing());
	}

	@Test
	public void mapsMarkMyPositionAndOpenTappedEntries() {
		MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(40.5, 14.25));
		// Degrees become microdegrees: 40.5 × 1e6 gives 40500000.
		assertEquals(new GeoPoint(40500000, 14250000), MapUtils.getMyPosition(a));
		MapView map = new MapView(a);
		MapUtils.getMyMarker(a, map, R.drawable.icon);
		// Two updates follow. After them the map still has one overlay and its item holds the
		// first update, not the start point and not the point at 41, 12.
		shadowOf(lm).simulateLocation(location(40.55, 14.25));
		shadowOf(lm).simulateLocation(location(41, 12));
		idle();
		assertEquals(1, map.getOverlays().size());
		assertEquals(new GeoPoint(40550000, 14250000), ((MyLocationOverlay) map.getOverlays().get(0)).getItem(0).getPoint());
		ResultItem r = new ResultItem();
		r.setLat(40.5);
		r.setLon(14.25);
		// The first ResultItem sits at 0, 0, so the tap at 40.5, 14.25 lands on the second item,
		// and the started DetailAct gets position 1.
		MyOverlayItem overlay = new MyOverlayItem(a.getDrawable(R.drawable.icon), a, Arrays.asList(new ResultItem(), r));
		assertTrue(overlay.onTap(new GeoPoint(40500000, 14250000), map));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("position", -1));
		// After setIndex(1) the same tap finishes the activity instead of opening a detail.
		overlay.setIndex(1);
		overlay.onTap(new GeoPoint(40500000, 14250000), map);
		assertTrue(a.isFinishing());
		// a scroll view reports each scroll to its listener
		int[] seen = new int[2];
		ObservableScrollView sv = new ObservableScrollView(a);
		View wide = new View(a);
		wide.setMinimumWidth(1000);
		sv.addView(wide);
		// A 1000-wide child inside a view 100 wide makes offsets 30 and 50 both valid, so neither
		// scroll is clamped.
		sv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
		sv.layout(0, 0, 100, 10);
		sv.setScrollViewListener((v, x, y, ox, oy) -> { seen[0] = x; seen[1] = ox; });
		sv.scrollTo(30, 0);
		sv.scrollTo(50, 0);
		// Only the last report is kept: x 50 with oldx 30.
		assertArrayEquals(new int[] { 50, 30 }, seen);
	}

	private static Location location(double lat, double lon) {
		// The network provider is used here, while the test sets the GPS provider's last location.
		// The positions it gets match anyway.
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	private HttpServer server;

	/** Serves the bytes at the path on a local port; returns their address. */
	private String serve(String path, byte[] body) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.start();
		}
		server.createContext(path, x -> {
			// The exact body length is sent as the header, so the client reads exactly these bytes
			// before close ends the exchange.
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	@After
	public void stopServer() {
		// server is null when a test never called serve.
		if (server != null)
			server.stop(0);
	}
}
