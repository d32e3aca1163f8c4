/*
 * Runs place searches against a remote XML web service, or against the local database when the
 * network is down, and returns them as ResultItem vectors. The public search methods build a query
 * string with getParams and pass it to _search. _search appends page, start and order fields,
 * parses each Record element through fill, and caches non-empty results in SharedPreferences keyed
 * by the Base64 of the full query. Offline, getLocal parses the same query back into column
 * filters and computes distances itself. The latest query, context, wiki flag and page are kept in
 * static fields so nextPage and prevPage can repeat a search that has already run.
 */
package itn.mycapri.stuff;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.alrorix.android.utils.NumberUtils;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.beans.Categoria;
import itn.mycapri.beans.Result;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.db.DbHelper;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Searcher {

	/**
	 * Context of the latest _search, reused by nextPage and prevPage; it stays null until a search
	 * has run.
	 */
	private static Context lastAct;

	/**
	 * Mean earth radius in kilometres; getLocal multiplies the haversine angle by it, so local
	 * distances come out in km.
	 */
	public static final double EARTH_RADIUS = 6367.45;

	/**
	 * Name of the private SharedPreferences file that holds cached results.
	 */
	private static String CACHE_RESULT = "cache_result";

	/**
	 * Path inserted between Config.urlWs and the query string for non-wiki searches.
	 */
	private static String url = "";

	public static String ID_WIKI = "16";

	/**
	 * Query string of the latest search without its page, start and order fields, so paging can
	 * append fresh ones.
	 */
	private static String lastSearch;

	private static boolean lastWiki;

	/**
	 * Page index of the latest search; nextPage and prevPage adjust it, and _search overwrites it
	 * with the page actually requested.
	 */
	public static int lastPage;

	/**
	 * Create the text for parameter
	 * 
	 * @param address
	 */
	private static String getParams(String lat, String lon, String cosa, String cat, String distanza, String address) {
		// The query starts with '?' so _search can append '&' fields and getLocal can split after
		// '?'. Null or empty coordinates fall back to App.loc, which must then be set: lat "" with
		// lon "14.2" gives the device latitude and cooLon=14.2. Text fields are URL-encoded here
		// and decoded again by getLocal.
		String out = "?";
		// lat, lon: the given ones, else the device's
		out += "cooLat=" + (lat == null || lat.equals("") ? App.loc.getLatitude() : lat) + "";
		// lon
		out += "&cooLon=" + (lon == null || lon.equals("") ? App.loc.getLongitude() : lon) + "";
		// lang
		out += "&lang=" + Config.lang + "";
		// cosa
		out += "&txtCosa=" + URLEncoder.encode(cosa);
		// cat
		out += "&macroCategoria=" + (cat) + "";
		// distanza
		out += "&DistanzaKM=" + distanza;
		// records
		out += "&NRecords=" + App.metaLimit;
		// indirizzo
		out += "&txtChi=" + URLEncoder.encode(address);
		return out;
	}

	/**
	 * Query for a single entry by id. Unlike the search variant, it sends 0,0 when no device
	 * location is known, and it fixes the radius at 300 km.
	 */
	private static String getParams(String idEntry) {
		String out = "?";
		// lat
		out += "cooLat=" + (App.loc != null ? App.loc.getLatitude() : 0) + "";
		// lon
		out += "&cooLon=" + (App.loc != null ? App.loc.getLongitude() : 0) + "";
		// lang
		out += "&lang=" + Config.lang + "";
		// id
		out += "&idEntry=" + idEntry + "";
		// distanza
		out += "&DistanzaKM=300";
		// records
		out += "&NRecords=" + App.metaLimit;
		return out;
	}

	/**
	 * Base64 of the query string, used as the cache key. Base64.DEFAULT inserts a newline every 76
	 * output characters, and these are stripped so the key is a single line.
	 */
	private static String encode(String params) {
		return (Base64.encodeToString(params.getBytes(), Base64.DEFAULT)).replaceAll("\n", "");
	}

	/**
	 * Returns the cached items for a query, or an empty vector when nothing is stored. params must
	 * match what saveCache received, which in _search includes the page, start and order fields;
	 * otherwise the key differs.
	 */
	public static Vector<ResultItem> getCache(Activity activity, String params) {
		SharedPreferences shared = activity.getSharedPreferences(CACHE_RESULT, Context.MODE_PRIVATE);
		String enc = encode(params);
		String json = shared.getString(enc, "");
		Vector<ResultItem> vector = new Vector<ResultItem>();
		if (json != null && !json.equals("")) {

			JSONDeserializer<Result> json1 = new flexjson.JSONDeserializer<Result>();
			Result d = json1.deserialize(json);

			for (ResultItem ri : d.getResult()) {
				vector.add(ri);
			}

		}
		return vector;
	}

	/**
	 * Replaces any earlier entry for the same query. include("result") makes flexjson serialise
	 * the item list, which it skips by default as a collection. commit writes synchronously.
	 */
	public static void saveCache(Context activity, Vector<ResultItem> items, String params) {
		String enc = encode(params);
		SharedPreferences shared = activity.getSharedPreferences(CACHE_RESULT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		Result res = new Result(items);
		JSONSerializer ser = new JSONSerializer();
		String jsonDer = ser
				.include("result")
				.serialize(res);
		editor.putString(enc, jsonDer);
		editor.commit();
	}

	/**
	 * Create a new ResultItem from xml element
	 * 
	 * @param elm
	 * @return ResultItem
	 */
	private static ResultItem fill(Element elm) {
		// Maps one Record element to a ResultItem. getChildText returns null for an absent child,
		// so without MacroCategoria, cooLon or cooLat this throws, and _search adds no further
		// records.
		ResultItem res = new ResultItem();
		String macroCategoria = elm.getChildText("MacroCategoria").toLowerCase();
		res.setCategory(macroCategoria);

		String microCategoria = elm.getChildText("SottoCategoria");
		res.setMicrocategory(microCategoria);

		String distance = elm.getChildText("Distanza");
		res.setDistance(distance);

		String indirizzo = elm.getChildText("indirizzo");
		res.setIndirizzo(indirizzo);

		String cap = elm.getChildText("wcap");
		res.setCap(cap);

		String telefono = elm.getChildText("Telefono");
		res.setTelefono(telefono);

		String cellulare = elm.getChildText("Cellulare");
		res.setCellulare(cellulare);

		String nome = elm.getChildText("titolo");
		res.setName(nome);

		String mobi = elm.getChildText("linkMobi");
		res.setMobi(mobi);

		String fax = elm.getChildText("Fax");
		res.setFax(fax);

		String web = elm.getChildText("LinkWeb");
		res.setWeb(web);

		String email = elm.getChildText("EMail");
		res.setEmail(email);

		String descrizione = elm.getChildText("descrizione");
		res.setDescrizione(descrizione);

		String comune = elm.getChildText("comune");
		res.setComune(comune);

		String logo = elm.getChildText("Logo");
		res.setLogo(logo);

		// Each record carries the overall total, and every call overwrites App.metaTotal, so the
		// last record parsed sets it.
		App.metaTotal = NumberUtils.toInt(elm.getChildText("total"));

		// Any failure here, such as an absent inserzionista child, is ignored, and the flag keeps
		// ResultItem's default.
		try {
			res.setInserzionista(elm.getChildText("inserzionista").equals("1"));
		} catch (Exception e) {
		}
		// Decimal commas are turned into dots before parsing, so "40,55" reads as 40.55.
		double lon = Double.parseDouble(elm.getChildText("cooLon").replace(",", "."));
		res.setLon(lon);

		double lat = Double.parseDouble(elm.getChildText("cooLat").replace(",", "."));
		res.setLat(lat);

		res.setId(NumberUtils.toInt(elm.getChildText("id")));
		return res;
	}

	/**
	 * Return a search vector for category
	 */
	public static List<ResultItem> searchCategory(String cat, Context act) {
		// Uses the device location and a 1000 km radius, with no text filters.
		String params = getParams("", "", "", cat, "1000", "");
		boolean wiki = false;
		// "0" and empty mean all categories, so only a real category id is looked up to decide
		// whether it is the one named "wiki".
		if (cat != null && !cat.equals("") && !cat.equals("0")) {
			Categoria c = App.getCategory(cat, act);
			wiki = (c != null && c.getName().equals("wiki"));
		}
		return _search(act, params, wiki);
	}

	/**
	 * Searches all categories ("0") within 1000 km of the given point; empty coordinates fall back
	 * to the device location.
	 */
	public static List<ResultItem> searchAround(String lat, String lon, Activity act) {
		String params = getParams(lat, lon, "", "0", "1000", "");
		return _search(act, params, false);
	}

	public static List<ResultItem> searchId(String id, Context act) {
		String params = getParams(id);
		return _search(act, params, false);
	}

	/**
	 * Return an array of ResultItem
	 */
	public static Vector<ResultItem> searchText(String cosa, String dove, Context act) {
		// cosa goes to txtCosa and dove to txtChi, searching all categories within 1000 km.
		String params = getParams("", "", cosa, "0", "1000", dove);
		return _search(act, params, false);
	}

	/**
	 * Next page search
	 */
	public static Vector<ResultItem> nextPage() {
		// Repeats the latest search one page further on; a prior search must have set lastAct and
		// lastSearch.
		return _search(lastAct, lastSearch, lastWiki, ++Searcher.lastPage);
	}

	/**
	 * Previous page search
	 */
	public static Vector<ResultItem> prevPage() {
		// Never goes below page 0. From page 0 the decrement gives -1, Math.max passes 0, and
		// _search stores 0 back in lastPage.
		return _search(lastAct, lastSearch, lastWiki, Math.max(0, --Searcher.lastPage));
	}

	/**
	 * Search starting from the first page
	 */
	public static Vector<ResultItem> _search(Context act, String params, boolean wiki) {
		return _search(act, params, wiki, 0);
	}

	/**
	 * Search in local databases
	 */
	public static Vector<ResultItem> getLocal(Context act, String params) {
		Hashtable<String, String> hash = new Hashtable<String, String>();
		// Splits the query after '?' into name/value pairs. A pair with an empty value, such as
		// "txtCosa=", splits into one part and is left out, so that filter is skipped.
		String[] split = params.substring(params.indexOf("?") + 1).split("&");
		for (String s : split) {
			String[] split2 = s.split("=");
			if (split2.length > 1) {
				hash.put(split2[0], URLDecoder.decode(split2[1]));
			}
		}
		// Filter map for DbHelper.getAziende; language-dependent column names carry
		// Config.langSuffix.
		Hashtable<String, String> where = new Hashtable<String, String>();
		where.put("longitude", hash.get("cooLon"));
		where.put("latitude", hash.get("cooLat"));
		where.put("limit", hash.get("NRecords"));
		where.put("start", App.metaStart + "");

		// The category id from the query is turned into its name for the famiglia column; "0" adds
		// no category filter.
		if (hash.get("macroCategoria") != null && !hash.get("macroCategoria").equals("0")) {
			where.put("famiglia" + Config.langSuffix, App.getCategoryName(hash.get("macroCategoria"), act));
		}

		if (hash.get("txtCosa") != null && !hash.get("txtCosa").equals("")) {
			where.put("categoria" + Config.langSuffix, hash.get("txtCosa"));
		}
		if (hash.get("txtChi") != null && !hash.get("txtChi").equals("")) {
			where.put("nome" + Config.langSuffix, hash.get("txtChi"));
		}
		// An id search (searchId) carries idEntry, as the web service reads it.
		if (hash.get("idEntry") != null) {
			where.put("id", hash.get("idEntry"));
		}
		Vector<ResultItem> res = new Vector<ResultItem>();
		DbHelper local = new DbHelper(act);
		// If createDataBase throws an IOException, it becomes an Error. The catch in _search
		// handles only Exception, so the Error reaches the caller.
		try {
			local.createDataBase(false);
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		Cursor p = local.getAziende(where);
		while (p.moveToNext()) {

			ResultItem ri = new ResultItem();

			ri.setLat(p.getDouble(p.getColumnIndex("latitude")));
			ri.setLon(p.getDouble(p.getColumnIndex("longitude")));
			ri.setName(p.getString(p.getColumnIndex("nome")));
			ri.setId(p.getInt(p.getColumnIndex("id")));
			ri.setIndirizzo(p.getString(p.getColumnIndex("indirizzo")));
			ri.setCap(p.getString(p.getColumnIndex("cap")));
			ri.setComune(p.getString(p.getColumnIndex("citta")));

			// Contact fields are copied only when their *_active flag is positive; otherwise they
			// stay unset.
			if (p.getInt(p.getColumnIndex("tel_active")) > 0) {
				ri.setTelefono(p.getString(p.getColumnIndex("tel")));
			}

			if (p.getInt(p.getColumnIndex("cellulare_active")) > 0) {
				ri.setCellulare(p.getString(p.getColumnIndex("cellulare")));
			}
			ri.setFax(p.getString(p.getColumnIndex("fax")));

			if (p.getInt(p.getColumnIndex("email_active")) > 0) {
				ri.setEmail(p.getString(p.getColumnIndex("email")));
			}

			if (p.getInt(p.getColumnIndex("social_facebook_active")) > 0) {
				ri.setFacebook(p.getString(p.getColumnIndex("social_facebook")));
			}
			if (p.getInt(p.getColumnIndex("descrizione_active")) > 0) {
				ri.setDescrizione(p.getString(p.getColumnIndex("descrizione" + Config.langSuffix)));
			}
			if (p.getInt(p.getColumnIndex("web_active")) > 0) {
				ri.setWeb(p.getString(p.getColumnIndex("web")));
			}
			if (p.getInt(p.getColumnIndex("mobile_active")) > 0) {
				ri.setMobi(p.getString(p.getColumnIndex("mobile")));
			}
			if (p.getInt(p.getColumnIndex("inserzionista")) > 0) {
				ri.setInserzionista(true);
			}
			// Category and microcategory come from the language-suffixed columns, while the badge
			// uses the unsuffixed famiglia value.
			ri.setCategory(p.getString(p.getColumnIndex("famiglia" + Config.langSuffix)));
			ri.setBadge(p.getString(p.getColumnIndex("famiglia")));
			ri.setMicrocategory(p.getString(p.getColumnIndex("categoria" + Config.langSuffix)));

			// Haversine distance from the search position
			double lat1 = NumberUtils.toDouble(hash.get("cooLat")) * Math.PI / 180;
			double lon1 = NumberUtils.toDouble(hash.get("cooLon")) * Math.PI / 180;
			double lat2 = ri.getLat() * Math.PI / 180;
			double lon2 = ri.getLon() * Math.PI / 180;
			double dlat = lat2 - lat1;
			double dlon = lon2 - lon1;

			// Take two points 1° apart in latitude on the same meridian: dlat ≈ 0.017453, a ≈
			// 7.6e-5, c ≈ 0.017453, and d ≈ 111.1 km, which is stored as a string.
			double a = Math.sin(dlat / 2.0) * Math.sin(dlat / 2.0) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
			double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			double d = EARTH_RADIUS * c;
			ri.setDistance(d + "");
			res.add(ri);
		}
		p.close();
		local.close();
		return res;
	}
	
	public static Vector<ResultItem> _search(Context act, String params, boolean wiki, int pageStart) {

		// The query is stored before the page fields are appended, so nextPage and prevPage can
		// rebuild it for another page.
		lastSearch = params;
		lastAct = act;
		lastWiki = wiki;
		lastPage = pageStart;

		// Page, start and order come from the call and from App state, so the same base query for
		// another page gives another cache key.
		params += "&bloccocorrente=" + pageStart;
		params += "&start=" + App.metaStart;
		params += "&order=" + App.metaOrder;

		Vector<ResultItem> results = new Vector<ResultItem>();
		SAXBuilder builder = new SAXBuilder();

		String str = "";

		if (wiki) {
			// Wiki searches go to Config.urlWiki, with '?' and any "geo.php" text removed from the
			// query.
			str = Config.urlWiki + params.replace("?", "").replace("geo.php", "");
		} else {
			str = Config.urlWs + url + params;
		}
		try {
			// Online, each Record child of the root becomes a ResultItem. Offline, the same query
			// is answered from the local database and is not cached.
			if (App.isNetworkAvailable(act)) {
				Document d = builder.build(str);
				Element root = d.getRootElement();
				for (Object o : root.getChildren("Record")) {
					Element elm = (Element) o;
					results.add(fill(elm));
				}
				// Empty responses are not cached, so an earlier non-empty entry for the query is
				// kept.
				if (results.size() > 0) {
					saveCache(act, results, params);
				}
			} else {
				results = getLocal(act, params);
			}
		} catch (Exception e) {
			// Exceptions are only logged; the caller gets whatever records were added before the
			// failure, possibly none.
			Log.e("ERR", "", e);
		}

		return results;
	}
}
