/*
 * Loads the app's XML configuration and publishes it through static fields: the category list, the
 * subcategory names, the service URLs and the language settings. read fetches the document from
 * the remote URL when the network is available. Otherwise it uses the copy cached in shared
 * preferences, or the bundled asset when nothing is cached. readLocal parses only the cached copy.
 * Both hand the parsed document to _read, which fills the static fields and writes the document
 * back to the cache, so a later offline start reuses the last config that loaded. The URL and
 * subcategory fields stay null until one parse succeeds.
 */
package itn.mycapri;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alrorix.android.utils.NumberUtils;

import itn.mycapri.beans.Categoria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class Config {
	/**
	 * Remote source used by read when the network is up; SAXBuilder fetches and parses it directly
	 * on the caller's thread.
	 */
	static final String URL = "https://appconfig.example/bo/app/myCapriAppConfig.php?v=3";
	
	public static Vector<Categoria> categories;
	public static String[] microCategories;
	
	public static Vector<String> catNames;
	
	public static Activity currentAct;
	
	public static String urlWs;
	public static String urlLoghi;
	public static String urlLoghiInserzionista;
	public static String urlScheda;
	public static String urlWiki;
	
	public static String isOk = "";
	
	public static String FB_APP_ID = "YOUR_FB_APP_ID";
	
	/**
	 * Points to the English page; _read removes "_eng" from it for an Italian locale, and
	 * repeating that replace on the stripped URL changes nothing.
	 */
	public static String urlCredits = "https://www.appconfig.example/bo/app/manual/index_eng.html";
	public static String lang = "en";
	public static String langSuffix = "_eng";
	
	/**
	 * Parses only the cached XML and never touches the network; with an empty cache it does
	 * nothing, so the static fields keep whatever they held before.
	 */
	public static void readLocal(Activity act) {
		SAXBuilder parser = new SAXBuilder();
		// Turning off both external entity features stops the parser from resolving entity
		// references to outside resources.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		SharedPreferences settings = act.getSharedPreferences("MyLocalStorage", Context.MODE_PRIVATE);
		
		String xmlPref = settings.getString("xmlPref", "");
		
		if (!xmlPref.equals("")) {
			
			// A cached string saved without a declaration gets one, so the parser reads it as
			// UTF-8.
			if (xmlPref.indexOf("<?xml") == -1) {
				xmlPref = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"+xmlPref;
			}		
			
			try {
				// String.getBytes uses the platform default charset, which is UTF-8 on Android and
				// so matches the prepended declaration.
				ByteArrayInputStream bais = new ByteArrayInputStream(xmlPref.getBytes());
				Document doc = parser.build(bais);
				
				_read(act, doc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * An Italian locale selects the "nome" attributes and the Italian credits page; any other
	 * language keeps the English fields. A missing "categorie", "sottocategorie" or "url" element
	 * makes getChild return null, and the NullPointerException that follows reaches the callers'
	 * catch blocks.
	 */
	private static void _read(Activity act, Document doc) {
		SharedPreferences settings = act.getSharedPreferences("MyLocalStorage", Context.MODE_PRIVATE);
		
		String language = act.getResources().getConfiguration().locale.getLanguage();
		String nameField = "nome_eng";
		if (language.equals("it")) {
			nameField = "nome";
			urlCredits = urlCredits.replace("_eng", "");
			langSuffix = "";
		}
		
		lang = language;
		
		Element root = doc.getRootElement();
		Element cate = root.getChild("categorie");
		
		categories = new Vector<Categoria>();
		catNames = new Vector<String>();
		
		for (Object o : cate.getChildren()) {
			Element cat = (Element) o;
			
			Categoria category = new Categoria();
			String icon = cat.getAttributeValue("urlrecuperoimg");
			String id = cat.getAttributeValue("id");
			String nome = cat.getAttributeValue(nameField);
			
			category.setIconType(0);
			// The icon key always comes from the Italian name, whatever the locale: "Free Beaches"
			// becomes "free_beaches".
			category.setIcon(cat.getAttributeValue("nome").toLowerCase().replaceAll(" ", "_"));
			category.setId(NumberUtils.toInt(id));
			category.setName(nome);
			
			// skip categories whose localized name was already added
			if (catNames.indexOf(nome) == -1) {
				categories.add(category);
				catNames.add(nome);
			}
		}
		
		Element scate = root.getChild("sottocategorie");
		
		// The array is sized to the subcategory count, and duplicate names are kept here, unlike
		// in the category list.
		microCategories = new String[scate.getChildren().size()];
		int i = 0;
		for (Object o : scate.getChildren()) {
			Element cat = (Element)o;
			
			microCategories[i++] = cat.getAttributeValue(nameField);
		}
		
		Element url = root.getChild("url");
		
		urlLoghi = url.getAttributeValue("loghi");
		urlLoghiInserzionista = url.getAttributeValue("loghiinserzionista"); 
		urlScheda = url.getAttributeValue("scheda");
		urlWs = url.getAttributeValue("ws");
		urlWiki = url.getAttributeValue("wiki");
		
		// The whole document is serialized back into the cache, so each successful remote fetch
		// refreshes the offline copy; commit writes it synchronously.
		XMLOutputter outputter = new XMLOutputter();
		String str = outputter.outputString(doc);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("xmlPref", str);
		editor.commit();
	}
	
	public static void read(App act) {
		SharedPreferences settings = act.getSharedPreferences("MyLocalStorage", Context.MODE_PRIVATE);
		
		// The vectors are reset before parsing, so a failed load leaves them empty rather than
		// null.
		categories = new Vector<Categoria>();
		catNames = new Vector<String>();
		
		SAXBuilder parser = new SAXBuilder();
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		String xmlPref = settings.getString("xmlPref", "");
		
		try {
			Document doc = null;
			if (act.isNetworkAvailable()) {
				doc = parser.build(URL);
			} else {
				// offline: use the cached config, or the bundled one if nothing is cached
				if (xmlPref.equals("")) {
					InputStream myInput = act.getAssets().open("appConfig.xml");
					
					ByteArrayOutputStream myOutput = new ByteArrayOutputStream();
					
					byte[] buffer = new byte[1024];
					int length;
					// Copies the asset in 1024-byte chunks until read returns -1 at end of stream.
					while ((length = myInput.read(buffer))>0){
						myOutput.write(buffer, 0, length);
					}
					 
					xmlPref = myOutput.toString("utf-8");
					
					myOutput.flush();
					myOutput.close();
					myInput.close();
				} 
				
				ByteArrayInputStream bais = new ByteArrayInputStream(xmlPref.getBytes());
				doc = parser.build(bais);
			}
			
			// Exceptions from any of the three sources end in the catch below, where they are only
			// logged, so the URL fields keep their earlier values.
			_read(act, doc);
			
		} catch (Exception e) {
			Log.e("ERR", e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
