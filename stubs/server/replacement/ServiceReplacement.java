/*
 * Stand-in for the app's remote services (configuration, search web service, geo wiki, advertiser cards, logos and
 * gallery images, news, bus and ship timetables, push-token backend), which cannot be had here. It listens on
 * 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS, certificate stubs/server.p12 for appconfig.example); the test JVM
 * resolves the services' host names to this machine through stubs/hosts and trusts the certificate through
 * stubs/truststore.p12. Every answer is worked out from the data in stubs/data/ and from the bundled database
 * (system property replacement.db, default target/assets/aziendeStorage.sqlite, opened read-only).
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ServiceReplacement {

	private static final String HTTPS_BASE = "https://appconfig.example";
	private static final String HTTP_BASE = "http://mycapri.example";
	private static final File DATA = new File("stubs/data");
	/** Earth radius of the app's own distance formula (Searcher.EARTH_RADIUS). */
	private static final double EARTH_RADIUS = 6367.45;
	/**
	 * Robolectric may load this class once per sandbox class loader; the running server and its tokens live in the
	 * system properties (one per JVM) under this key, so every copy of the class sees the same ones.
	 */
	private static final String SHARED_KEY = "replacement.tokens";

	private ServiceReplacement() {
	}

	/** Starts both listeners once per JVM; later calls do nothing. */
	public static void start() {
		Properties shared = System.getProperties();
		synchronized (shared) {
			if (shared.get(SHARED_KEY) != null) return;
			start(shared);
		}
	}

	private static void start(Properties shared) {
		try {
			InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("stubs/server.p12")) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
			shared.put(SHARED_KEY, new CopyOnWriteArrayList<String>());
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", ServiceReplacement::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "service-replacement");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
		} catch (Exception e) {
			throw new IllegalStateException("service replacement could not start", e);
		}
	}

	/** Device tokens received by the storeDevice task, in order. */
	@SuppressWarnings("unchecked")
	public static List<String> tokens() {
		Object list = System.getProperties().get(SHARED_KEY);
		return list == null ? new ArrayList<String>() : new ArrayList<String>((List<String>) list);
	}

	private static void handle(HttpExchange ex) {
		try {
			Reply r;
			try {
				r = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
			} catch (Exception e) {
				e.printStackTrace();
				r = new Reply(500, "text/plain; charset=utf-8", "error".getBytes(StandardCharsets.UTF_8));
			}
			if (r == null) r = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", r.type());
			ex.sendResponseHeaders(r.status(), r.body().length);
			ex.getResponseBody().write(r.body());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static Reply route(String path, Map<String, String> q) throws Exception {
		switch (path) {
		case "/bo/app/myCapriAppConfig.php": return file("config.xml", "text/xml; charset=utf-8");
		case "/bo/app/ws/search.php": return search(q);
		case "/bo/app/wiki/geo.php": return wiki(q);
		case "/bo/app/scheda.php": return card(q);
		case "/bo/app/logo.php": return logo(q);
		case "/bo/app/form.php": return form(q);
		case "/bo/app/news.php": return news(q);
		case "/bo/app/bus/busConfig.php": return timetableConfig("bus");
		case "/bo/app/ship/shipConfig.php": return timetableConfig("ship");
		case "/bo/app/bus/busTimes.php": return timetableTimes("bus", q);
		case "/bo/app/ship/shipTimes.php": return timetableTimes("ship", q);
		case "/bo/app/bus/busContact.html": return file("pages/busContact.html", "text/html; charset=utf-8");
		case "/bo/app/manual/index.html": return file("pages/credits.html", "text/html; charset=utf-8");
		case "/bo/app/manual/index_eng.html": return file("pages/credits_eng.html", "text/html; charset=utf-8");
		case "/mybo/index.php":
			if (!"storeDevice".equals(q.get("task")) || q.get("token").isEmpty()) return null;
			addToken(q.get("token"));
			return new Reply(200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
		default:
		}
		if (path.matches("/bo/app/media/[A-Za-z0-9_]+\\.png")) return file("img/" + path.substring(14), "image/png");
		if (path.matches("/wiki/[A-Za-z0-9_]+\\.html")) return wikiPage(path.substring(6, path.length() - 5));
		if (path.matches("/bo/app/news/[0-9]+\\.html")) return newsPage(path.substring(13, path.length() - 5));
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void addToken(String token) {
		((List<String>) System.getProperties().get(SHARED_KEY)).add(token);
	}

	// ---- search web service: the bundled database, filtered, ordered and paged as the app expects

	private static Reply search(Map<String, String> q) throws Exception {
		boolean it = "it".equals(q.get("lang"));
		String sfx = it ? "" : "_eng";
		StringBuilder sql = new StringBuilder("select * from azienda where 1 = 1");
		List<Object> args = new ArrayList<Object>();
		String cat = q.get("macroCategoria");
		if (!cat.isEmpty() && !cat.equals("0")) {
			Element c = category(cat);
			sql.append(" and famiglia = ?");
			args.add(c == null ? "" : c.getAttribute("nome"));
		}
		if (!q.get("txtCosa").isEmpty()) {
			sql.append(" and lower(categoria" + sfx + ") = lower(?)");
			args.add(q.get("txtCosa"));
		}
		if (!q.get("txtChi").isEmpty()) {
			sql.append(" and instr(lower(nome" + sfx + "), lower(?)) > 0");
			args.add(q.get("txtChi"));
		}
		if (!q.get("idEntry").isEmpty()) {
			sql.append(" and id = ?");
			args.add(Long.valueOf(num(q.get("idEntry"), -1).longValue()));
		}
		double lat = num(q.get("cooLat"), 0), lon = num(q.get("cooLon"), 0);
		// A lookup by id is no proximity search: the app sends position 0,0 when it has none.
		double max = q.get("idEntry").isEmpty() ? num(q.get("DistanzaKM"), Double.MAX_VALUE) : Double.MAX_VALUE;
		String logoUrl = attribute(root("config.xml"), "url", "loghiinserzionista");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		Properties props = new Properties();
		props.setProperty("open_mode", "1"); // SQLITE_OPEN_READONLY
		String db = System.getProperty("replacement.db", "target/assets/aziendeStorage.sqlite");
		// The driver itself rather than DriverManager, which refuses drivers of another class loader (Robolectric).
		try (Connection con = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, props);
				PreparedStatement st = con.prepareStatement(sql.toString())) {
			for (int i = 0; i < args.size(); i++) st.setObject(i + 1, args.get(i));
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					double d = distance(lat, lon, rs.getDouble("latitude"), rs.getDouble("longitude"));
					if (d > max) continue;
					boolean ins = rs.getInt("inserzionista") > 0;
					Map<String, String> r = new LinkedHashMap<String, String>();
					r.put("MacroCategoria", rs.getString("famiglia" + sfx));
					r.put("SottoCategoria", rs.getString("categoria" + sfx));
					r.put("Distanza", km(d));
					r.put("indirizzo", rs.getString("indirizzo"));
					r.put("wcap", rs.getString("cap"));
					r.put("Telefono", active(rs, "tel_active", "tel"));
					r.put("Cellulare", active(rs, "cellulare_active", "cellulare"));
					r.put("titolo", rs.getString("nome" + sfx));
					r.put("linkMobi", active(rs, "mobile_active", "mobile"));
					r.put("Fax", rs.getString("fax"));
					r.put("LinkWeb", active(rs, "web_active", "web"));
					r.put("EMail", active(rs, "email_active", "email"));
					r.put("descrizione", active(rs, "descrizione_active", "descrizione" + sfx));
					r.put("comune", rs.getString("citta"));
					r.put("Logo", ins ? logoUrl + "?idEntry=" + rs.getInt("id") + "&cover=false" : "");
					r.put("total", "");
					r.put("inserzionista", ins ? "1" : "0");
					r.put("cooLon", String.valueOf(rs.getDouble("longitude")));
					r.put("cooLat", String.valueOf(rs.getDouble("latitude")));
					r.put("id", String.valueOf(rs.getInt("id")));
					r.put("_distance", String.valueOf(d));
					found.add(r);
				}
			}
		}
		Comparator<Map<String, String>> order = Comparator.comparing(r -> r.get("inserzionista"), Comparator.reverseOrder());
		if ("nome".equals(q.get("order"))) order = order.thenComparing(r -> r.get("titolo"));
		else order = order.thenComparingDouble(r -> Double.parseDouble(r.get("_distance")));
		found.sort(order);
		return records(found, q);
	}

	private static String active(ResultSet rs, String flag, String column) throws Exception {
		return rs.getInt(flag) > 0 ? rs.getString(column) : "";
	}

	// ---- geo wiki: places of stubs/data/wiki.xml near the point, nearest first

	private static Reply wiki(Map<String, String> q) throws Exception {
		boolean it = "it".equals(q.get("lang"));
		double lat = num(q.get("cooLat"), 0), lon = num(q.get("cooLon"), 0);
		double max = num(q.get("DistanzaKM"), Double.MAX_VALUE);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Element p : children(root("wiki.xml"), "place")) {
			double plat = Double.parseDouble(p.getAttribute("lat")), plon = Double.parseDouble(p.getAttribute("lon"));
			double d = distance(lat, lon, plat, plon);
			if (d > max) continue;
			Map<String, String> r = new LinkedHashMap<String, String>();
			for (String k : new String[] { "MacroCategoria", "SottoCategoria", "Distanza", "indirizzo", "wcap", "Telefono",
					"Cellulare", "titolo", "linkMobi", "Fax", "LinkWeb", "EMail", "descrizione", "comune", "Logo", "total",
					"inserzionista", "cooLon", "cooLat", "id" }) r.put(k, "");
			r.put("MacroCategoria", "wiki");
			r.put("Distanza", String.valueOf(Math.round(d * 1000))); // metres, the wiki service's unit
			r.put("titolo", p.getAttribute(it ? "titolo" : "titolo_eng"));
			r.put("LinkWeb", HTTPS_BASE + "/wiki/" + p.getAttribute("page") + ".html");
			r.put("descrizione", text(p, it ? "testo" : "testo_eng"));
			r.put("comune", p.getAttribute("comune"));
			r.put("inserzionista", "0");
			r.put("cooLon", p.getAttribute("lon"));
			r.put("cooLat", p.getAttribute("lat"));
			r.put("id", "0");
			r.put("_distance", String.valueOf(d));
			found.add(r);
		}
		found.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.get("_distance"))));
		return records(found, q);
	}

	private static Reply wikiPage(String page) throws Exception {
		for (Element p : children(root("wiki.xml"), "place")) {
			if (p.getAttribute("page").equals(page)) {
				return html(p.getAttribute("titolo"), "<p>" + esc(text(p, "testo")) + "</p>\n<p lang=\"en\">"
						+ esc(text(p, "testo_eng")) + "</p>");
			}
		}
		return null;
	}

	/** Skips "start" records and keeps "NRecords" of them; every record carries the count before paging. */
	private static Reply records(List<Map<String, String>> found, Map<String, String> q) {
		int from = Math.min(found.size(), Math.max(0, num(q.get("start"), 0).intValue()));
		int to = Math.min(found.size(), from + Math.max(0, num(q.get("NRecords"), Integer.MAX_VALUE).intValue()));
		StringBuilder sb = new StringBuilder("<Records>\n");
		for (Map<String, String> r : found.subList(from, to)) {
			sb.append("<Record>");
			for (Map.Entry<String, String> e : r.entrySet()) {
				if (e.getKey().startsWith("_")) continue;
				String v = e.getKey().equals("total") ? String.valueOf(found.size()) : e.getValue();
				sb.append('<').append(e.getKey()).append('>').append(esc(v)).append("</").append(e.getKey()).append('>');
			}
			sb.append("</Record>\n");
		}
		return xml(sb.append("</Records>").toString());
	}

	// ---- advertiser cards, logos and booking forms from stubs/data/cards.xml

	private static Reply card(Map<String, String> q) throws Exception {
		Element c = findCard(q.get("idEntry"));
		if (c == null) return null;
		boolean it = "it".equals(q.get("lang"));
		String id = c.getAttribute("id"), media = HTTPS_BASE + "/bo/app/media/";
		String form = c.getAttribute(it ? "form" : "form_eng");
		boolean video = "1".equals(c.getAttribute("video"));
		List<Element> images = children(c, "image");
		StringBuilder sb = new StringBuilder("<scheda id=\"" + esc(id) + "\">\n");
		sb.append("<inserzionistaapp active=\"1\"/>\n");
		sb.append("<logo active=\"").append(flag(!c.getAttribute("logo").isEmpty())).append("\"/>\n");
		sb.append("<video active=\"").append(flag(video)).append("\" src=\"")
				.append(video ? esc(media + id + ".mp4") : "").append("\"/>\n");
		sb.append("<gallery active=\"").append(flag(!images.isEmpty())).append("\">\n");
		for (Element i : images) {
			sb.append("<image src=\"").append(esc(media + i.getAttribute("src"))).append("\" thumb=\"")
					.append(esc(media + i.getAttribute("thumb"))).append("\"/>\n");
		}
		sb.append("</gallery>\n");
		sb.append("<form active=\"").append(flag(!form.isEmpty())).append("\" url=\"")
				.append(form.isEmpty() ? "" : esc(HTTPS_BASE + "/bo/app/form.php?idEntry=" + id)).append("\" title=\"")
				.append(esc(form)).append("\"/>\n");
		sb.append("<descrizione val=\"").append(esc(text(c, it ? "descrizione" : "descrizione_eng"))).append("\"/>\n");
		return xml(sb.append("</scheda>").toString());
	}

	private static Reply logo(Map<String, String> q) throws Exception {
		Element c = findCard(q.get("idEntry"));
		return c == null || c.getAttribute("logo").isEmpty() ? null : file("img/" + c.getAttribute("logo"), "image/png");
	}

	private static Reply form(Map<String, String> q) throws Exception {
		Element c = findCard(q.get("idEntry"));
		if (c == null || c.getAttribute("form").isEmpty()) return null;
		return html(c.getAttribute("form"), "<form method=\"post\" action=\"form.php?idEntry=" + esc(c.getAttribute("id"))
				+ "\">\n<p>Nome <input name=\"nome\"/></p>\n<p>Data <input name=\"data\" type=\"date\"/></p>\n"
				+ "<p>Persone <input name=\"persone\" type=\"number\"/></p>\n<p><button>Invia</button></p>\n</form>");
	}

	private static Element findCard(String id) throws Exception {
		for (Element c : children(root("cards.xml"), "card")) {
			if (c.getAttribute("id").equals(id)) return c;
		}
		return null;
	}

	// ---- news from stubs/data/news.xml

	private static Reply news(Map<String, String> q) throws Exception {
		String lang = "it".equals(q.get("lang")) ? "it" : "en";
		StringBuilder sb = new StringBuilder("<news>\n");
		for (Element i : children(root("news.xml"), "item")) {
			if (!i.getAttribute("lang").equals(lang)) continue;
			sb.append("<item><title>").append(esc(text(i, "title"))).append("</title><link>")
					.append(esc(HTTP_BASE + "/bo/app/news/" + i.getAttribute("id") + ".html")).append("</link><pubDate>")
					.append(esc(i.getAttribute("pubDate"))).append("</pubDate></item>\n");
		}
		return xml(sb.append("</news>").toString());
	}

	private static Reply newsPage(String id) throws Exception {
		for (Element i : children(root("news.xml"), "item")) {
			if (i.getAttribute("id").equals(id)) {
				return html(text(i, "title"), "<p><small>" + esc(i.getAttribute("pubDate")) + "</small></p>\n<p>"
						+ esc(text(i, "body")) + "</p>");
			}
		}
		return null;
	}

	// ---- bus and ship timetables from stubs/data/timetable.xml

	private static Reply timetableConfig(String kind) throws Exception {
		LinkedHashSet<String> froms = new LinkedHashSet<String>(), tos = new LinkedHashSet<String>();
		TreeSet<String> hours = new TreeSet<String>();
		for (Element l : children(children(root("timetable.xml"), kind).get(0), "line")) {
			froms.add(l.getAttribute("from"));
			tos.add(l.getAttribute("to"));
			for (Element d : children(l, "dep")) hours.add(d.getAttribute("time").substring(0, 2));
		}
		StringBuilder sb = new StringBuilder("<" + kind + "Config>\n");
		values(sb, "froms", "from", froms);
		values(sb, "tos", "to", tos);
		values(sb, "times", "time", hours);
		return xml(sb.append("</").append(kind).append("Config>").toString());
	}

	private static void values(StringBuilder sb, String list, String item, Iterable<String> values) {
		sb.append('<').append(list).append(">\n");
		for (String v : values) sb.append('<').append(item).append("><value>").append(esc(v)).append("</value></").append(item).append(">\n");
		sb.append("</").append(list).append(">\n");
	}

	private static Reply timetableTimes(String kind, Map<String, String> q) throws Exception {
		String hour = q.get("time").trim();
		List<String[]> deps = new ArrayList<String[]>();
		for (Element l : children(children(root("timetable.xml"), kind).get(0), "line")) {
			if (!l.getAttribute("from").equalsIgnoreCase(q.get("from").trim())
					|| !l.getAttribute("to").equalsIgnoreCase(q.get("to").trim())) continue;
			for (Element d : children(l, "dep")) {
				String time = d.getAttribute("time");
				if (!hour.isEmpty() && !time.startsWith(hour + ":")) continue;
				deps.add(new String[] { time, l.getAttribute("descrizione"), l.getAttribute("compagnia"),
						d.getAttribute("note"), "1".equals(d.getAttribute("osp")) ? "1" : "0" });
			}
		}
		deps.sort(Comparator.comparing(d -> d[0]));
		// With no matching departure the shipGroup comes empty, with no group (as the app's bus search expects).
		StringBuilder sb = new StringBuilder("<" + kind + "Times>\n<shipGroup>\n" + (deps.isEmpty() ? "" : "<group>\n"));
		String[] names = { "time", "descrizione", "compagnia", "note", "osp" };
		for (String[] d : deps) {
			sb.append("<times>");
			for (int i = 0; i < names.length; i++) sb.append('<').append(names[i]).append('>').append(esc(d[i])).append("</").append(names[i]).append('>');
			sb.append("</times>\n");
		}
		if (!deps.isEmpty()) sb.append("</group>\n");
		return xml(sb.append("</shipGroup>\n</").append(kind).append("Times>").toString());
	}

	// ---- helpers

	private record Reply(int status, String type, byte[] body) {
	}

	private static Reply xml(String body) {
		return new Reply(200, "text/xml; charset=utf-8",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String title, String body) {
		return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
				+ esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply file(String name, String type) throws Exception {
		File f = new File(DATA, name);
		return f.isFile() ? new Reply(200, type, Files.readAllBytes(f.toPath())) : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;

			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v;
			}
		};
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				q.put(k, v);
			}
		}
		return q;
	}

	private static Double num(String s, double fallback) {
		try {
			return Double.valueOf(s.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double la1 = Math.toRadians(lat1), la2 = Math.toRadians(lat2);
		double dlat = la2 - la1, dlon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dlat / 2) * Math.sin(dlat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
		return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String km(double d) {
		return String.format(Locale.ROOT, "%.3f", d);
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/** The category element of the server's own configuration with the given id, or null. */
	private static Element category(String id) throws Exception {
		for (Element c : children(children(root("config.xml"), "categorie").get(0), null)) {
			if (c.getAttribute("id").equals(id)) return c;
		}
		return null;
	}

	private static String attribute(Element root, String child, String name) {
		return children(root, child).get(0).getAttribute(name);
	}

	private static Element root(String name) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance(); // the JDK's, not a test's
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new File(DATA, name)).getDocumentElement();
	}

	/** Child elements with the given tag name, or all child elements for null. */
	private static List<Element> children(Element e, String tag) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) out.add((Element) n);
		}
		return out;
	}

	private static String text(Element e, String tag) {
		List<Element> c = children(e, tag);
		return c.isEmpty() ? "" : c.get(0).getTextContent().trim();
	}
}
