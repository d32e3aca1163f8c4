package itn.mycapri.beans;

import java.text.NumberFormat;

import com.alrorix.android.utils.NumberUtils;

/**
 * One search result, a bean for flexjson (getters and setters). Texts default to "" and distance
 * holds kilometres as text.
 */
public class ResultItem {
	private int id;
	private String name = "";
	private String category = "";
	private String microcategory = "";
	private String distance = "";
	private String indirizzo = "";
	private String cap = "";
	private String comune = "";
	private String telefono = "";
	private String cellulare = "";
	private String fax = "";
	private String email = "";
	private String web = "";
	private String mobi = "";
	private String facebook = "";
	private String descrizione = "";
	private String logo = "";
	private String badge = "";
	/**
	 * Latitude and longitude are in degrees and default to 0.
	 */
	private double lat;
	private double lon;
	private boolean inserzionista;

	/**
	 * Same normalisation as App.parseCategoryName: "Bar Ristoranti" becomes "bar_ristoranti".
	 */
	public String parseCategoryName(String c) {
		// Only spaces are replaced: "Bar  Ristoranti", with two spaces, gives "bar__ristoranti". A
		// null c throws NullPointerException.
		return c.toLowerCase().replaceAll(" ", "_");
	}

	public String parseBadge() {
		// The badge defaults to "", so a result without a badge gives "" rather than throwing.
		return parseCategoryName(badge);
	}

	/**
	 * The distance as the result list shows it: metres under 1 km ("350 mt"), else km with up to
	 * two decimals ("2.46 km"), but a wiki page's distance of 1 or more is metres ("1300 mt"); ""
	 * without a distance.
	 */
	public String getFormattedDistance() {
		// The empty check comes before parsing, so a result with no distance shows nothing at all.
		if (distance == null || distance.equals(""))
			return "";
		double d = NumberUtils.toDouble(distance);
		// Values under 1 km are cast to whole metres, which truncates: "0.35" becomes 350.0 and
		// gives "350 mt", and "0.9999" gives "999 mt".
		if (d < 1)
			return (int) (d * 1000) + " mt";
		// This check only runs for d of 1 or more, so a wiki page whose number is under 1 has
		// already been shown as metres by the branch above. A null web is guarded, but the empty
		// default simply fails indexOf.
		if (web != null && web.indexOf("wiki") != -1)
			return (int) d + " mt";
		// The default locale's format sets both the decimal mark and the grouping: 2.4567 shows as
		// "2.46" in English and "2,46" in Italian, and 1234.5 shows as "1,234.5" in English.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		return nf.format(d) + " km";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMicrocategory() {
		return microcategory;
	}

	public void setMicrocategory(String microcategory) {
		this.microcategory = microcategory;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		this.cap = cap;
	}

	public String getComune() {
		return comune;
	}

	public void setComune(String comune) {
		this.comune = comune;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCellulare() {
		return cellulare;
	}

	public void setCellulare(String cellulare) {
		this.cellulare = cellulare;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getMobi() {
		return mobi;
	}

	public void setMobi(String mobi) {
		this.mobi = mobi;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public boolean isInserzionista() {
		return inserzionista;
	}

	public void setInserzionista(boolean inserzionista) {
		this.inserzionista = inserzionista;
	}
}
