/*
 * Shows one entry of the shared App.result list as a detail screen and wires its rows and buttons
 * to calls, mail, maps, contacts and favourites. The static fill does the work so other activities
 * can reuse it: it records the entry and its index in the static currentItem and currentPosition,
 * starts a background download of the entry's card, then shows each row only when its field is
 * non-empty. Every click handler reads currentItem at tap time. When the download ends,
 * checkSchedaWebgen reads the card on the UI thread, stores its root in App.webgenRoot and shows
 * the logo, video, form and gallery buttons the card enables; openVideo and openForm later read
 * that root.
 */
package itn.mycapri.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.alrorix.android.media.ImageLoader;
import com.alrorix.android.media.ImageThreadloader;
import com.alrorix.android.utils.NetUtils;
import com.alrorix.android.utils.XmlUtils;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.R;
import itn.mycapri.WebgenInfo;
import itn.mycapri.beans.ResultItem;

import org.jdom.Element;

/**
 * Implements WebgenInfo so the card's video, form and gallery buttons call back into openVideo,
 * openForm and openGallery; fill casts the activity it gets to WebgenInfo and
 * Facebook.DialogListener, so any activity passed to it must implement both.
 */
public class DetailAct extends App implements Facebook.DialogListener,WebgenInfo {

	/**
	 * Index into App.result of the entry this instance shows, read from the "position" extra;
	 * unlike currentPosition, later screens do not overwrite it.
	 */
	private int position;
	boolean isLoggedIn = false;
	/**
	 * Entry and index last passed to fill by any screen; click handlers, the download task and
	 * addToPref read these instead of their arguments, so they follow whichever screen was filled
	 * most recently.
	 */
	public static int currentPosition;
	public static ResultItem currentItem;
	protected ResultItem item;

	private static ImageThreadloader itl = null;


	/**
	 * Opens a new detail screen for the following entry on top of this one; with 5 results,
	 * position 4 is the last and the tap does nothing.
	 */
	public void nextResult(View theView) {
		if (position < App.result.size() - 1) {
			Intent inner = new Intent(this, DetailAct.class);
			inner.putExtra("position", position + 1);
			startActivity(inner);
		}
	}

	/**
	 * Same for the previous entry; at position 0 the tap does nothing.
	 */
	public void prevResult(View theView) {
		if (position > 0) {
			Intent inner = new Intent(this, DetailAct.class);
			inner.putExtra("position", position - 1);
			startActivity(inner);
		}
	}

	/**
	 * With bars set, the top bar is added with back and home enabled and map disabled.
	 */
	public static void fill(ResultItem item, int position, Activity act,
			boolean bars) {
				
		itl = new ImageThreadloader(act);		
		// Set before the task starts, since doInBackground builds the card URL from currentItem's
		// id when it runs.
		DetailAct.currentItem = item;
		DetailAct.currentPosition = position;
		
		final Activity theAct=act;

			// Scarica la scheda webgen in background
			final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// Without a network the field keeps its value; onCreate and onRestart clear it
					// to null before calling fill, so checkSchedaWebgen then changes nothing.
					if (NetUtils.isNetworkAvailable(theAct))
						schedaWebgen = XmlUtils.urlToDocument(Config.urlScheda+"?app=mycapri&lang="+Config.lang+"&idEntry=" + currentItem.getId());
					 return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Runs on the UI thread, so the card can change views here; theAct must
					// implement WebgenInfo or this cast throws.
					checkSchedaWebgen(theAct,(WebgenInfo)theAct);
				}

			};

			task.execute((Void[]) null);

		// Popolo la tab
		TextView name = (TextView) act.findViewById(R.id.det_txtNome);
		ImageView cate = (ImageView) act.findViewById(R.id.det_imgCategoria);
		// Looks the category icon up by name among the app's drawables; getIdentifier returns 0
		// when no drawable has that name.
		int imgId = act.getResources().getIdentifier(
				item.parseCategoryName(item.getCategory()), "drawable",
				act.getPackageName());
		cate.setImageResource(imgId);

		name.setText(item.getName());

		if (bars) {
			App.initBar(act);
			App.enableBack(act);
			App.enableHome(act);
			App.disableMap(act);
		}
		// The four card-driven views start hidden so they stay hidden unless checkSchedaWebgen
		// turns them on.
		act.findViewById(R.id.btn_gallery).setVisibility(View.GONE);
		act.findViewById(R.id.btn_video).setVisibility(View.GONE);
		act.findViewById(R.id.det_imgLogo).setVisibility(View.GONE);
		act.findViewById(R.id.btn_calendar).setVisibility(View.GONE);
		
		// Logo
		if (item.getLogo() != null && !item.getLogo().equals("")) {
			
		}

		// Sito mobi
		LinearLayout mobi = (LinearLayout) act.findViewById(R.id.mobiLayout);
		LinearLayout spmobi = (LinearLayout) act.findViewById(R.id.sp_mobi);
		
		// The row and its sp_ separator are hidden together so no empty divider remains; only an
		// exact empty string hides them.
		if ("".equals(item.getMobi())) {
			mobi.setVisibility(View.GONE);
			spmobi.setVisibility(View.GONE);
		} else {
			mobi.setVisibility(View.VISIBLE);
			spmobi.setVisibility(View.VISIBLE);
		}
		((TextView) act.findViewById(R.id.mobi_text)).setText(R.string.goto_mobi);

		// Reads currentItem at tap time rather than item, so the link follows the most recently
		// filled entry.
		mobi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(currentItem.getMobi()));
				theAct.startActivity(browserIntent);
			}
		});

		// Sito web
		LinearLayout web = (LinearLayout) act.findViewById(R.id.webLayout);
		LinearLayout spweb = (LinearLayout) act.findViewById(R.id.sp_web);
		
		if ("".equals(item.getWeb())) {
			web.setVisibility(View.GONE);
			spweb.setVisibility(View.GONE);
		} else {
			web.setVisibility(View.VISIBLE);
			spweb.setVisibility(View.VISIBLE);
		}
		((TextView) act.findViewById(R.id.web_text)).setText(R.string.goto_web);

		web.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(currentItem.getWeb()));
				theAct.startActivity(browserIntent);
			}
		});

		// Facebook
		LinearLayout fb = (LinearLayout) act.findViewById(R.id.fbLayout);
		LinearLayout spfb = (LinearLayout) act.findViewById(R.id.sp_fb);
		
		if ("".equals(item.getFacebook())) {
			fb.setVisibility(View.GONE);
			spfb.setVisibility(View.GONE);
		} else {
			fb.setVisibility(View.VISIBLE);
			spfb.setVisibility(View.VISIBLE);
		}
		((TextView) act.findViewById(R.id.fb_text)).setText(R.string.goto_fb);

		fb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(currentItem.getFacebook()));
				theAct.startActivity(browserIntent);
			}
		});

		// Telefono

		item.isInserzionista();

		LinearLayout tel = (LinearLayout) act.findViewById(R.id.telLayout);
		LinearLayout sptel = (LinearLayout) act.findViewById(R.id.sp_tel);
		
		if (item.getTelefono().equals("")) {
			tel.setVisibility(View.GONE);
			sptel.setVisibility(View.GONE);
		} else {
			tel.setVisibility(View.VISIBLE);
			sptel.setVisibility(View.VISIBLE);
		}
		((TextView) act.findViewById(R.id.tel_text)).setText(Html
				.fromHtml("<b>" + act.getString(R.string.tel) + ":</b> "
						+ item.getTelefono()));
		// The label shown is the landline number; the tap dials it through startCall.
		tel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startCall(currentItem, theAct);
			}
		});

		// Cellulare

		LinearLayout cel = (LinearLayout) act.findViewById(R.id.celLayout);
		LinearLayout spcel = (LinearLayout) act.findViewById(R.id.sp_cel);
		
		if (item.getCellulare().equals("")) {
			cel.setVisibility(View.GONE);
			spcel.setVisibility(View.GONE);
		} else {
			cel.setVisibility(View.VISIBLE);
			spcel.setVisibility(View.VISIBLE);
		}
		((TextView) act.findViewById(R.id.txt_cel)).setText(Html
				.fromHtml("<b>" + act.getString(R.string.tel) + ":</b> "
						+ item.getCellulare()));
		cel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startCellCall(currentItem, theAct);
			}
		});

		// Fax

		LinearLayout fax = (LinearLayout) act.findViewById(R.id.faxLayout);
		LinearLayout spfax = (LinearLayout) act.findViewById(R.id.sp_fax);
		
		if (item.getFax().equals("")) {
			fax.setVisibility(View.GONE);
			spfax.setVisibility(View.GONE);
		} else {
			fax.setVisibility(View.VISIBLE);
			spfax.setVisibility(View.VISIBLE);
		}
		((TextView) act.findViewById(R.id.txt_fax)).setText(Html
				.fromHtml("<b>Fax:</b> " + item.getFax()));
		fax.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

		// MicroCategoria
		LinearLayout microcate = (LinearLayout) act.findViewById(R.id.cateLayout);
		// cateLayout may be absent from the layout in use, hence the null checks; the text view is
		// looked up only when there is a microcategory.
		if (item.getMicrocategory().equals("")) {
			if (microcate!=null) microcate.setVisibility(View.GONE);
		} else {
			if (microcate!=null) microcate.setVisibility(View.VISIBLE);
			((TextView) act.findViewById(R.id.txtMicroCategoria)).setText(item.getMicrocategory());
		}
			
		// The distance view exists only in some layouts, so it is checked for null first.
		if (((TextView) act.findViewById(R.id.distance)) != null)
			((TextView) act.findViewById(R.id.distance)).setText(item
				.getFormattedDistance());

		// Indirizzo

		LinearLayout indirizzo = (LinearLayout) act
				.findViewById(R.id.contactLayout);
		
		// The row hides only when both street and postal code are empty; a postal code alone keeps
		// it visible.
		if (item.getIndirizzo().equals("") && item.getCap().equals(""))
			indirizzo.setVisibility(View.GONE);
		else
			indirizzo.setVisibility(View.VISIBLE);
	
		
		// Tablets show postal code and town only; phones build a bold address label, postal code
		// and town, a line break and the street, and show empty text when the street is empty even
		// if the postal code is set.
		if (App.isTablet()) {
			((TextView) act.findViewById(R.id.contactText)).setText(item.getCap() +" " +item.getComune());
		}
		else
		{
			String add = "";

			if (!item.getIndirizzo().equals("")) {

				add = add
						+ ("<b>" + act.getString(R.string.address) + ":</b> ");
				add = add + (item.getCap() + " " + item.getComune());
				add = add + ("<br/>" + item.getIndirizzo());

			}

			((TextView) act.findViewById(R.id.contactText)).setText(Html.fromHtml(add));
		}
		
		indirizzo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startPercorso(currentItem,theAct);
			}
		});

		// Email

		LinearLayout mail = (LinearLayout) act
				.findViewById(R.id.emailLayout);
		LinearLayout spmail = (LinearLayout) act.findViewById(R.id.sp_email);
		
		if (item.getEmail().equals("")) {
			mail.setVisibility(View.GONE);
			spmail.setVisibility(View.GONE);
		} else {
			mail.setVisibility(View.VISIBLE);
			spmail.setVisibility(View.VISIBLE);
		}
		((TextView) act.findViewById(R.id.emailText))
				.setText(Html.fromHtml("<b>"
						+ act.getString(R.string.email) + ":</b> "
						+ item.getEmail()));
		mail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startEmail(currentItem,theAct);
			}
		});

		// Campo Informazioni
		((TextView) act.findViewById(R.id.descText)).setText(item
				.getDescrizione());

		// Bottoni

		((ImageView) act.findViewById(R.id.contact_btn))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						addContact(currentItem, theAct);
					}
				});

		((ImageView) act.findViewById(R.id.percorso_btn))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						startPercorso(currentItem, theAct);
					}
				});
		((ImageView) act.findViewById(R.id.mappa_btn))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						startMappa(currentItem, theAct);
					}
				});

		((ImageView) act.findViewById(R.id.email_btn))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						startEmail(currentItem, theAct);
					}
				});

		((ImageView) act.findViewById(R.id.fb_btn))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						// The activity itself is passed as the dialog listener, which this class
						// implements.
						DetailAct.startFb(theAct, (Facebook.DialogListener) theAct);
					}
				});

		// Bottone Preferiti
		((ImageView) act.findViewById(R.id.btnPref))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						addToPref(theAct);
					}
				});

		((ImageView) act.findViewById(R.id.percorso_btn))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						doPercorso(theAct);
					}
				});

		// Controllo preferiti
		if (App.getPreferitiStatic(act).isPresent(item) >= 0) {
			((ImageView) act.findViewById(R.id.btnPref))
					.setImageResource(R.drawable.detail_bookmark_off);
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Created before super.onCreate; fill replaces it when it runs below.
		itl = new ImageThreadloader(this);
		
		// Risetto qui lo schedaWebgen
		schedaWebgen=null;
		
		// Clearing schedaWebgen above keeps the previous entry's card from being applied here if
		// this entry's download does not happen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		// Recupero dati selezionato
		position = this.getIntent().getExtras().getInt("position");
		// With no result list the screen closes at once; otherwise the entry at the extra's
		// position is shown.
		if (App.result == null) {
			finish();
		} else {
			// Ricerco l'item effetivo

			item = App.result.get(position);

			fill(item, position, this, true);

		}
	}
	
	/**
	 * Back in front, this screen puts back its entry, position and card, which a later detail
	 * screen replaced.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Cleared so that a failed new download cannot reapply the card of the entry shown on the
		// later screen.
		schedaWebgen = null;
		fill(item, position, this, true);
	}

	/**
	 * True only when the element's active attribute is exactly "1"; a missing attribute or values
	 * like "0" or "true" give false.
	 */
	private static boolean isButtonActive(Element e)
	{
		if ("1".equals(e.getAttributeValue("active"))) 
			return true;
		return false;
	}

	
	/**
	 * Does nothing while no card is loaded. Every card button first needs the inserzionistaapp
	 * element active; otherwise the buttons keep the GONE state fill gave them and the description
	 * stays as fill set it.
	 */
	public static void checkSchedaWebgen(Activity act,final WebgenInfo info) {
		if (DetailAct.schedaWebgen!=null){
						
			final Element root = DetailAct.schedaWebgen.getRootElement();
			// Kept in App so openVideo and openForm can read the card after this method returns.
			App.webgenRoot=root;
        	final Activity theAct=act;
			
        	// Popolo la tab
        	Element ins = root.getChild("inserzionistaapp");
        	Element logo =  root.getChild("logo");
        	Element video = root.getChild("video");
        	Element gallery =  root.getChild("gallery");
        	Element form =  root.getChild("form");
        	Element descrizione =  root.getChild("descrizione");
        	        	        
        	if (isButtonActive(ins)) {
        		if (isButtonActive(logo)) {        			
        			        			
        			ImageView logoImg=(ImageView)act.findViewById(R.id.det_imgLogo);
            		// The logo is requested by entry id with cover=false and loaded into the view
            		// by ImageLoader.
            		String imgUrl=Config.urlLoghiInserzionista+"?idEntry="+currentItem.getId()+"&cover=false";
            		System.out.println("IMG URL: "+imgUrl);            		
            		new ImageLoader(act).DisplayImage(imgUrl, logoImg);
            	
    				logoImg.setVisibility(View.VISIBLE);
    				
        		}
        		else {
        			act.findViewById(R.id.det_imgLogo).setVisibility(View.GONE);
        		}
        		
        		if (isButtonActive(video)) {
        			        			        			
        			ImageView btnVideo=(ImageView)act.findViewById(R.id.btn_video);
    				btnVideo.setVisibility(View.VISIBLE);
    				
    				App.registerHint(theAct, btnVideo, "Apri il video");

    				btnVideo.setOnClickListener(new View.OnClickListener(){

    					@Override
    					public void onClick(View v) {
    						info.openVideo();
    					}
    					
    				});
    				    				    				    				        				
        		}
        		else {
        			act.findViewById(R.id.btn_video).setVisibility(View.GONE);
        		}
        		
        		if (isButtonActive(form)) {
        			        			        			
        			ImageView btnCal=(ImageView)act.findViewById(R.id.btn_calendar);
        			btnCal.setVisibility(View.VISIBLE);
    				
    				// The calendar button's hint comes from the form element's title attribute.
    				App.registerHint(theAct, btnCal, form.getAttributeValue("title"));
    				
    				btnCal.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {							
							info.openForm();							
						}
    					
    				});
    				        			        			
        		}
        		else {
        			act.findViewById(R.id.btn_calendar).setVisibility(View.GONE);
        		}
        		
        		
        		if (isButtonActive(gallery)) {
        			
        			ImageView btnGal=(ImageView)act.findViewById(R.id.btn_gallery); 
            				btnGal.setVisibility(View.VISIBLE);
            				
        			App.registerHint(theAct, btnGal, "Apri la foto gallery");
            									
        				btnGal.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								info.openGallery();
							}
        					
        				});
        				
        		}
        		else {
        			act.findViewById(R.id.btn_gallery).setVisibility(View.GONE);
        		}        		
        		
        		TextView desc=(TextView)act.findViewById(R.id.descText);
        		// The card's description replaces the entry's own only when its val attribute
        		// exists and is not blank after trimming; a val of "  " leaves the text from fill.
        		if (desc!=null && descrizione.getAttributeValue("val")!=null &&
        				!descrizione.getAttributeValue("val").trim().equals(""))
        		{        			
        			desc.setText(descrizione.getAttributeValue("val").trim());
        		}
        				
        	}
        }
		
	}

	/**
	 * Passes the entry's coordinates as the daddr destination of a maps URL, so the handling app
	 * plans a route there.
	 */
	public static void doPercorso(Activity act) {
		Intent navigation = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?daddr="
						+ currentItem.getLat() + "," + currentItem.getLon()));
		act.startActivity(navigation);
	}

	/**
	 * Toggles the entry at currentPosition in favourites: isPresent gives its index, or a negative
	 * number when absent. A present entry is removed and the button shows detail_bookmark_on;
	 * otherwise it is added and shows detail_bookmark_off. The list is saved after each toggle.
	 */
	public static void addToPref(Activity act) {
		ResultItem thisResult = App.result.get(currentPosition);
		int pos;
		// Cerco se l'item e' gia' presente

		pos = App.getPreferitiStatic(act).isPresent(thisResult);

		if (pos >= 0) {
			// Se gia' presente rimuovo dai preferiti
			App.getPreferitiStatic(act).removeResult(pos);

			// Cambio l'immagine
			((ImageView) act.findViewById(R.id.btnPref))
					.setImageResource(R.drawable.detail_bookmark_on);
		} else {
			// Altrimenti aggiungo e cambio l'immagine
			thisResult.setDistance("");
			// Distance was cleared just before, so the stored favourite carries no distance.
			App.getPreferitiStatic(act).addResult(thisResult);

			((ImageView) act.findViewById(R.id.btnPref))
					.setImageResource(R.drawable.detail_bookmark_off);
		}
		// Salvo i preferiti
		App.savePreferitiStatic(act);
	}

	
	/**
	 * Opens the map screen for currentPosition; the item argument is not read.
	 */
	public static void startMappa(final ResultItem item,final Activity act) {
		
		Intent inner = new Intent(act, MapAct.class);
		inner.putExtra("position", currentPosition);
		act.startActivity(inner);
		return;

	}

	/**
	 * Prefills the system insert-or-edit contact screen with name and landline number, leaving the
	 * user to create or update a contact.
	 */
	public static void addContact(ResultItem item,Activity act) {
		Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		i.putExtra(ContactsContract.Intents.Insert.NAME, item.getName());
		i.putExtra(ContactsContract.Intents.Insert.PHONE, item.getTelefono());
		i.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		act.startActivity(i);
	}

	/**
	 * The body holds name, an address line, then labelled web, mobile site, phone and email lines,
	 * each label present even when its value is empty; the chooser lets the user pick the sending
	 * app.
	 */
	public static void startEmail(ResultItem item,Activity act) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		String txt="";
		
		txt=item.getName() + "\n\n";
		txt = txt + item.getIndirizzo() + " " + item.getCap() + " " + item.getComune() + "\n\n";				
		txt = txt + "Sito Web:" + item.getWeb() + "\n";
		txt = txt + "Sito Mobi:" + item.getMobi() + "\n";
		txt = txt + "Telefono:" + item.getTelefono() + "\n";
		txt = txt + "Email:" + item.getEmail() + "\n";

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, txt);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"MyCapri Android App - Ti segnalo...");
		act.startActivity(Intent.createChooser(emailIntent, "Invia email"));
	}
	
	/**
	 * Opens the itinerary screen for currentPosition; like startMappa it ignores item.
	 */
	public static void startPercorso(ResultItem item,Activity act) {
		Intent i = new Intent(act, ItinerarioAct.class);
		i.putExtra("position", currentPosition);
		act.startActivity(i);
	}

	/**
	 * ACTION_CALL dials at once instead of opening the dialer; any exception from starting it is
	 * caught and dropped, so a failure leaves the screen unchanged.
	 */
	public static void startCellCall(ResultItem item,Activity act) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + item.getCellulare()));
			act.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as startCellCall with the landline number.
	 */
	public static void startCall(ResultItem item,Activity act) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + item.getTelefono()));
			act.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Needs App.webgenRoot set by checkSchedaWebgen, which shows the calling button only for an
	 * active video element; src is handed to a viewer typed as MP4.
	 */
	@Override
	public void openVideo() {
		final Element video = App.webgenRoot.getChild("video");
		final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(video.getAttributeValue("src")), "video/mp4");
        startActivity(intent);
	}

	/**
	 * Passes currentPosition; GalleryAct takes its images from the card held in App.schedaWebgen.
	 */
	@Override
	public void openGallery() {
		Intent inner=new Intent(this,GalleryAct.class);
		inner.putExtra("position",currentPosition);
		startActivity(inner);				
	}

	@Override
	public void openForm() {
		// Opens the form's url attribute with ACTION_VIEW, read from the card stored by
		// checkSchedaWebgen.
		Element form = App.webgenRoot.getChild("form");
    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(form.getAttributeValue("url"))); 
    startActivity(i);
	}

}
