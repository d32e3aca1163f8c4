/*
 * Names the azienda table and its columns for building SQL; COLUMNS lists only the code and the
 * name.
 */
package itn.mycapri.db;

import android.provider.BaseColumns;

public interface AziendaTable extends BaseColumns {
	public static final String TABLE_NAME = "azienda";

	String CODICE = "id";

	String NOME = "nome";

	String CITTA = "citta";

	String PROVINCIA = "provincia";

	String IS_WEB = "web_active";

	String WEB = "web";

	String INDIRIZZO = "indirizzo";
	String CAP = "cap";
	String FAMIGLIA = "famiglia";
	String DESCRIZIONE = "descrizione";
	String CATEGORIA = "categoria";
	String IS_TELEFONO = "tel_active";
	String TELEFONO = "tel";
	String FAX = "fax";
	String IS_MOBILE = "mobile_active";
	String MOBILE = "mobile";
	String IS_CELLULARE = "cellulare_active";
	String CELULARE = "cellulare";
	String IS_EMAIL = "email_active";
	String EMAIL = "email";
	String INSERZIONISTA = "inserzionista";
	String IS_FB = "social_facebook_active";
	String FB = "social_facebook";
	String LAT = "latitude";
	String LON = "longitude";
	/**
	 * Hides the BaseColumns _ID, which is "_id", so _ID names the same "id" column as CODICE.
	 */
	String _ID = "id";
	String IS_DESCRIZIONE = "descrizione_active";
	public static final String[] COLUMNS = { CODICE, NOME };

}
