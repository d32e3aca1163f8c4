/*
 * Base activity for the app's screens. It tracks the device location, runs searches in the
 * background, keeps a favourites list cached under the key "PREFERITI", wires the navigation bar
 * and the category strip, and posts items to Facebook. Most of its state is static, so every
 * activity that extends it or calls its static helpers shares the last search result, the paging
 * values, the selected category index, the scope class and the location. A subclass calls
 * doSearch, which fills items and result off the UI thread and then calls the searchCallback hook
 * on the UI thread. Category lookups all go through Config.categories.
 */
package itn.mycapri;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.alrorix.android.layout.ObservableScrollView;
import com.alrorix.android.layout.ScrollViewListener;

import itn.mycapri.act.DetailAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SplashAct;
import itn.mycapri.beans.Categoria;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.gui.CategoryImage;
import itn.mycapri.stuff.BarListener;
import itn.mycapri.stuff.CategoryGallery;
import itn.mycapri.stuff.CategoryImageAdapter;
import itn.mycapri.stuff.Searcher;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.json.JSONArray;
import org.json.JSONObject;

public class App extends Activity implements Facebook.DialogListener{
	/**
	 * Activity class that category clicks open. It stays null until switchMode sets it or the
	 * first gallery click falls back to ResultAct.
	 */
	public static Class currentScope=null;
	
	/**
	 * Set by doSearch from the launching intent, and read by its background task.
	 */
	protected Bundle extras;
	protected List<ResultItem> items;
	public ImageView pressed_category;
	
	/**
	 * Last search result, shared by all screens. doSearch overwrites it, and a gallery click
	 * clears it to null.
	 */
	public static List<ResultItem> result;
	public static Document schedaWebgen;
	public static Element webgenRoot;
	/**
	 * Sized to the category count by the GestoreScroll constructor. Only its length is read, to
	 * decide how many category images each strip extension adds.
	 */
	private static CategoryImage[] images;
	/**
	 * Horizontal step in pixels per category in the strip, used by onScrollChanged to turn a
	 * scroll offset into a category index.
	 */
	private static int baseWidth=52;
	/**
	 * Paging values shared across screens. metaStart goes back to 0 whenever a category is opened
	 * from the gallery.
	 */
	public static int metaTotal=0;
	public static int metaLimit=30;
	public static int metaStart=0;
	public static String metaOrder = "distanza";
	private static LinearLayout topScrollContent;
	private static TextView categoryText;
	/**
	 * Starting gallery position. Positions are reduced modulo the category count, so with 7
	 * categories, 1073741823 % 7 gives category 0.
	 */
	public static int categoryIndex = Integer.MAX_VALUE / 2;
	public static Location loc;
	
	public void registerHint(View view, String hint){
		registerHint(this, view, hint);
	}
	
	/**
	 * Long-pressing the view shows the hint as a short toast. A null view is skipped, so optional
	 * buttons can be passed in directly.
	 */
	public static void registerHint(Activity a, View view, final String hint){
		final Activity theA = a;
		if(view != null)
			view.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					// Cancelling the previous toast stops repeated long presses from queueing
					// hints one after another.
					if(hintToast != null) hintToast.cancel();
					hintToast = Toast.makeText(theA, hint, Toast.LENGTH_SHORT);
					hintToast.show();
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
	}
	
	
	/**
	 * Shared by every view registered through registerHint, so only one hint is visible at a time
	 * across all activities.
	 */
	public static Toast hintToast=null;
	
	public void onCreate(Bundle savedInstanceState){
		// Runs before super.onCreate, so the local configuration is loaded before the base
		// activity setup.
		Config.readLocal(this);
		super.onCreate(savedInstanceState);
		LocationManager locationManager = (LocationManager) 
		getSystemService(Context.LOCATION_SERVICE);
		// In debug builds, a missing location gets fixed test coordinates, so searches have a
		// position before any provider reports one.
		if (BuildConfig.DEBUG){
			if(loc==null){
				loc = new Location("test");
				loc.setLatitude(41.8970858);
				loc.setLongitude(12.4684054);
			}
		}
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				makeUseOfNewLocation(location);
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {}

			public void onProviderEnabled(String provider) {}

			public void onProviderDisabled(String provider) {}
		};
		// Zero minimum time and distance ask for every update. Both providers feed the same
		// listener, so loc holds whichever fix arrived last.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	}
	
	private LocationListener locationListener;

	protected void onDestroy(){
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}

	public void makeUseOfNewLocation(Location loc_in){
		// Writes the static field, so the new fix is visible to all screens, not only this one.
		loc = loc_in;
	}
	
	protected void doSearch(){
		// Extras are read on the UI thread. The search runs in the background, and searchCallback
		// runs on the UI thread afterwards. With no extras an empty bundle stands for them.
		extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		new AsyncTask<Void, Void, Void>(){
			protected Void doInBackground(Void... params) {
				// "all" is kept when there is no mode.
				String mode = extras.getString("mode", "all");
				// Becomes null when the intent carries no "order" extra.
				metaOrder=extras.getString("order");
				if(mode.equals("all")){
					items = Searcher.searchAround(extras.getString("lat"), extras.getString("lon"), App.this);
				}else if(mode.equals("category")){
					items = Searcher.searchCategory(extras.getString("categoryId"), App.this);
				}else if(mode.equals("text")){
					items = Searcher.searchText(extras.getString("txtCosa"), extras.getString("txtDove"), App.this);
				}else if(mode.equals("prefs")){
					// "prefs" reuses the current shared result, which the caller is expected to
					// have filled with the favourites beforehand.
					items = result;
				}
				// With an unrecognised mode, items keeps its previous value and that value is
				// published as result.
				result = items;
				return null;
			}
			
			protected void onPostExecute(Void params){
				searchCallback();
			}
		}.execute((Void)null);
	}

	/**
	 * Favourites, loaded lazily and shared by all activities until reloadPreferitiStatic replaces
	 * them.
	 */
	public static itn.mycapri.beans.Result preferiti=null;
	
	/**
	 * Loads from the "PREFERITI" cache on first use only. Later calls return the same object, so
	 * changes to it last until reload.
	 */
	public static itn.mycapri.beans.Result getPreferitiStatic(Activity a){
		if(preferiti==null)
			reloadPreferitiStatic(a);
		return preferiti;
	}
	
	public itn.mycapri.beans.Result getPreferiti(){
		return getPreferitiStatic(this);
	}
	
	public static void reloadPreferitiStatic(Activity a){
		// Replaces the in-memory favourites with what is currently cached. Unsaved changes to the
		// old object are dropped.
		preferiti = new itn.mycapri.beans.Result(Searcher.getCache(a, "PREFERITI"));
	}
	
	
	public void reloadPreferiti(){
		reloadPreferitiStatic(this);
	}
	
	public void savePreferiti(){
		Searcher.saveCache(this, getPreferiti().getList(), "PREFERITI");
	}
	
	public static void savePreferitiStatic(Activity a){
		// Writes the current list back under the same key that reloadPreferitiStatic reads.
		Searcher.saveCache(a, getPreferitiStatic(a).getList(), "PREFERITI");
	}
	
	/**
	 * Hook that subclasses override. It is called on the UI thread after doSearch has set items
	 * and result.
	 */
	protected void searchCallback(){}
	
	protected void showConnectionStatus(){
		// When offline, map and search are greyed out, since both depend on the network.
		if(!isNetworkAvailable()){
			Toast.makeText(this, "Offline", Toast.LENGTH_LONG).show();
			disableMap();
			disableSearch();
		}
	}
	
	
	public String parseCategoryName(String c){
		// Lower-cases the name and turns spaces into underscores, e.g. "Bar Pub" becomes
		// "bar_pub", the same form getCategory compares against.
		return c.toLowerCase().replaceAll(" ", "_");
	}
	
	public static boolean isTablet(){
		// Decided by the screen-size flags that SplashAct sets.
		return SplashAct.isLarge || SplashAct.isXLarge;
	}

	/**
	 * Rotation 0 or 180 (upright or upside down) counts as portrait, 90 or 270 as landscape.
	 */
	public static boolean isPortrait(Activity a){
		return a.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_0 || a.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_180;
	}

	public static boolean isLadscape(Activity a){
		// Checks the display rotation, not the window's width and height, so 90 or 270 counts as
		// landscape on any device.
		return a.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_90 || a.getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_270;
	}
	
	public static boolean isWide(Activity a){
		return isLadscape(a);
	}
	
	public static void initTop(Activity a){
		final Activity theA = a; 
		
		// The static label is reused by both gallery listeners and by GestoreScroll. It must be
		// set here before either can update it.
		categoryText = (TextView) a.findViewById(R.id.categoryText);
		CategoryGallery categoryGallery = (CategoryGallery) a.findViewById(R.id.topGallery);
		// Layouts without the gallery skip all the wiring below.
		if(categoryGallery != null){
			categoryGallery.setAdapter(new CategoryImageAdapter(a));
			categoryGallery.setSelection(categoryIndex);
			categoryGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					// Maps the endlessly growing gallery position back onto the category list.
					Categoria c = Config.categories.get(position % Config.categories.size());
					result=null;
					categoryIndex=position;
					if(currentScope==null)
						currentScope = ResultAct.class;
					// Tablets only record the choice and clear the result. Phones open the current
					// scope activity for that category and finish this one, so the back stack
					// doesn't grow.
					if(!isTablet()){
						Intent intent = new Intent(theA, currentScope);
						metaStart=0;
						intent.putExtra("mode", "category");
						intent.putExtra("categoryId", c.getId()+"");
						intent.putExtra("categoryName", c.getName());
						theA.startActivity(intent);
						theA.finish();
					}
				}
			});
			
		    categoryGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView parent, View view, int position, long id) {
					try{
						categoryText.setText(
							Config.categories.get(position % Config.categories.size()).getName()
						);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				    try {
				    	// Placeholder shown when the gallery has no selection. Errors here are
				    	// ignored.
				    	categoryText.setText("Seleziona una categoria");
				    } catch (Exception e) {}
				}
			});
		}
	}

	public void switchMode(Class c) {
		// Records the target, so later category clicks open the same kind of screen.
		currentScope = c;
		Intent i = new Intent(this, c);
		// Copies every search extra, so the new screen can repeat the same search. A missing extra
		// is passed on as null.
		i.putExtra("mode", getIntent().getStringExtra("mode"));
		i.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
		i.putExtra("txtCosa", getIntent().getStringExtra("txtCosa"));
		i.putExtra("txtDove", getIntent().getStringExtra("txtDove"));
		i.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
		i.putExtra("lat", getIntent().getStringExtra("lat"));
		i.putExtra("lon", getIntent().getStringExtra("lon"));
		i.putExtra("order", getIntent().getStringExtra("order"));
		startActivity(i);
		finish();
	}
	
	
	public static CategoryImage getCategoryImage(String categoryName, Activity a){
		return getCategoryImage(getCategory(categoryName, a), a);
	}
	
	/**
	 * Returns the first category in Config order whose icon or name matches exactly or after
	 * normalising case and spaces, or whose id matches as text. Returns null when none matches.
	 * categoryName must not be null.
	 */
	public static Categoria getCategory(String categoryName, Context c){
		for(Categoria cd : Config.categories)
			if( (categoryName.equals(cd.getIcon())) ||
					(cd.getIcon().toLowerCase().replaceAll(" ", "_").equals(categoryName.toLowerCase().replaceAll(" ", "_"))) ||
					(categoryName.equals(cd.getName())) ||
					(cd.getName().toLowerCase().replaceAll(" ", "_").equals(categoryName.toLowerCase().replaceAll(" ", "_"))) ||
					categoryName.equals(cd.getId()+"")
			)
				return cd;
		return null;
	}

	public static Categoria getCategoryById(String id, Context c){
		for(Categoria cd : Config.categories)
			if(id.equals(cd.getId()+""))
				return cd;
		return null;
	}

	/**
	 * Returns a drawable resource id, not a category id. It falls back to the "altro" drawable
	 * when no category matches or its icon name resolves to no resource, since getIdentifier
	 * returns 0 for an unknown name.
	 */
	public static int getCategoryId(String categoryName, Activity a){
		Categoria c = getCategory(categoryName, a);
		if(c == null) return R.drawable.altro;
		int id = a.getResources().getIdentifier(c.getIcon(), "drawable", a.getPackageName());
		if(id<=0) id=R.drawable.altro;
		return id;
	}

	public static String getCategoryName(String categoryId, Context c){
		Categoria cat = getCategoryById(categoryId, c);
		return cat == null ? "" : cat.getName();
	}

	
	public static void setCategoryDrawable(ImageView imgView, Categoria c, Activity a){
		// A null category gets the generic "altro" icon.
		if(c == null){
			imgView.setImageResource(R.drawable.altro);
		}else{
			try{
				switch(c.getIconType()){
				// icon is a drawable resource name
				case 0:
					int id = a.getResources().getIdentifier(c.getIcon(), "drawable", a.getPackageName());
					// An unknown drawable name leaves the view's current image unchanged.
					if(id>0)
						imgView.setImageResource(id);
					break;
				// icon is a local file path
				case 1:
					Bitmap bit = BitmapFactory.decodeFile(c.getIcon());
					imgView.setImageBitmap(bit);
					break;
				}
			}catch(Exception e){
				System.err.print("AppAround: setCategoryDrawable: " + e.getMessage());
			}
		}
	}
	
	public static CategoryImage getCategoryImage(Categoria c, Activity a){
		CategoryImage ci = new CategoryImage(a.getBaseContext());
		// A null category gives an empty image, not marked as set, with no id or name.
		if(c!=null){
			ci.setSetted(true);
			setCategoryDrawable(ci, c, a);
			ci.setCategoryId(c.getId()+"");
			ci.setCategoryName(c.getName());
		}
		return ci;
	}
	
	/**
	 * Keeps the horizontal category strip endless by adding a full set of category images at the
	 * start or end when the visible position nears either edge.
	 */
	static class GestoreScroll implements ScrollViewListener{
		private Activity activity;
		
		public GestoreScroll(Activity a){
			activity = a;
			images = new CategoryImage[Config.categories.size()];
		}
		
		public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
			// The strip's first child holds the category images. It is stored statically for
			// addBefore and addAfter.
			topScrollContent = (LinearLayout) scrollView.getChildAt(0);
			int size = scrollView.getWidth()/2;
			// index of the category at the centre of the scroll view
			int discard = (x - 18)/baseWidth;
			// Example: width 480 makes size 240. At x = 520, (520-18)/52 = 9 and (240-36)/52 = 3,
			// so discard is 12.
			discard = discard + (size-36)/(baseWidth);
			// Within 15 items of either end, a whole set of categories is added. With discard 12,
			// addBefore runs.
			if(discard -15<=0)
				addBefore();
			if(discard +15>= topScrollContent.getChildCount())
				addAfter();
			// With 7 categories, 12 becomes 5. Anything above 0 is then lowered by one, to 4, and
			// both 0 and 1 map to the first category.
			discard %= Config.categories.size();
			if(discard > 0)
				discard -= 1;
			categoryText.setText(Config.categories.get(discard).getName());
		}

		public void addBefore(){
			// Inserts at index 0 in reverse order, so the prepended block reads in category order.
			for(int i = images.length - 1; i >= 0; i--)
				topScrollContent.addView(getCategoryImage(Config.categories.get(i), activity), 0);
		}
		
		public void addAfter(){
			for(int i = 0; i<images.length; i++)
				topScrollContent.addView(getCategoryImage(Config.categories.get(i), activity));
		}
	}
	

	public void initTop(){
		initTop(this);
	}
	
	private boolean is_bar_init = false;
	
	public static void initBar(Activity a){
		initBar(a, null);
	}
	
	public static void initBar(Activity a, View v){
		// Each button is looked up inside v when one is given, otherwise in the activity's own
		// layout. The same lookup is repeated for the other buttons.
		ImageView home   = (ImageView) (v==null?a.findViewById(R.id.bar_home):v.findViewById(R.id.bar_home));
		ImageView map    = (ImageView) (v==null?a.findViewById(R.id.bar_map):v.findViewById(R.id.bar_map));
		ImageView back   = (ImageView) (v==null?a.findViewById(R.id.bar_back):v.findViewById(R.id.bar_back));
		ImageView star   = (ImageView) (v==null?a.findViewById(R.id.bar_star):v.findViewById(R.id.bar_star));
		ImageView search = (ImageView) (v==null?a.findViewById(R.id.bar_search):v.findViewById(R.id.bar_search));
		ImageView info = (ImageView) (v==null?a.findViewById(R.id.bar_info):v.findViewById(R.id.bar_info));
		
		registerHint(a, home, "Torna alla home");
		registerHint(a, map, "Visualizza mappa");
		registerHint(a, back, "Torna indietro");
		registerHint(a, star, "Naviga i tuoi preferiti");
		registerHint(a, search, "Effettua una ricerca");
		registerHint(a, info, "Informazioni sull'app");
		
		// One listener serves all six buttons. It presumably tells them apart by the clicked view.
		BarListener cl = new BarListener(a);
		
		home.setOnClickListener(cl);
		map.setOnClickListener(cl);
		back.setOnClickListener(cl);
		star.setOnClickListener(cl);
		search.setOnClickListener(cl);
		info.setOnClickListener(cl);
	}
	
	public void initBar(){
		initBar(this);
	}
	
	public static boolean isNetworkAvailable(Context context){
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    // Any active network counts as available. Its connected state isn't checked.
	    return activeNetwork != null;
	}
	public  boolean isNetworkAvailable(){
		return isNetworkAvailable(this);
	}
	
	public void disableHome(){
		disableHome(this);
	}

	public void enableHome(){
		enableHome(this);
	}
	
	public void disableBack(){
		disableBack(this);
	}

	public void enableBack(){
		enableBack(this);
	}

	public void disableMap(){
		disableMap(this);
	}

	public void enableMap(){
		enableMap(this);
	}

	public void disableSearch(){
		disableSearch(this);
	}

	public void enableSearch(){
		enableSearch(this);
	}

	public void disableStar(){
		disableStar(this);
	}

	public void enableStar(){
		enableStar(this);
	}

	
	/**
	 * Each disable/enable pair toggles the button's enabled flag and swaps in the matching on or
	 * off icon. The Activity versions search the activity layout, and the View versions below
	 * search inside a given view.
	 */
	public static void disableHome(Activity a){
		ImageView home = (ImageView) a.findViewById(R.id.bar_home);
		home.setEnabled(false);
		home.setImageResource(R.drawable.home_off);
	}

	public static void enableHome(Activity a){
		ImageView home = (ImageView) a.findViewById(R.id.bar_home);
		home.setEnabled(true);
		home.setImageResource(R.drawable.home_on);
	}
	
	public static void disableBack(Activity a){
		ImageView back = (ImageView) a.findViewById(R.id.bar_back);
		back.setEnabled(false);
		back.setImageResource(R.drawable.back_off);
	}

	public static void enableBack(Activity a){
		ImageView back = (ImageView) a.findViewById(R.id.bar_back);
		back.setEnabled(true);
		back.setImageResource(R.drawable.back_on);
	}

	public static void disableMap(Activity a){
		ImageView map = (ImageView) a.findViewById(R.id.bar_map);
		map.setEnabled(false);
		map.setImageResource(R.drawable.map_off);
	}

	public static void enableMap(Activity a){
		ImageView map = (ImageView) a.findViewById(R.id.bar_map);
		map.setEnabled(true);
		map.setImageResource(R.drawable.map);
	}

	public static void disableSearch(Activity a){
		ImageView ser = (ImageView) a.findViewById(R.id.bar_search);
		ser.setEnabled(false);
		ser.setImageResource(R.drawable.search_off);
	}

	public static void enableSearch(Activity a){
		ImageView ser = (ImageView) a.findViewById(R.id.bar_search);
		ser.setEnabled(true);
		ser.setImageResource(R.drawable.search);
	}

	public static void disableStar(Activity a){
		ImageView fav = (ImageView) a.findViewById(R.id.bar_star);
		fav.setEnabled(false);
		fav.setImageResource(R.drawable.fav_off);
	}

	public static void enableStar(Activity a){
		ImageView fav = (ImageView) a.findViewById(R.id.bar_star);
		fav.setEnabled(true);
		fav.setImageResource(R.drawable.fav);
	}
	
	
	
	public static void disableHome(View a){
		ImageView home = (ImageView) a.findViewById(R.id.bar_home);
		home.setEnabled(false);
		home.setImageResource(R.drawable.home_off);
	}

	public static void enableHome(View a){
		ImageView home = (ImageView) a.findViewById(R.id.bar_home);
		home.setEnabled(true);
		home.setImageResource(R.drawable.home_on);
	}
	
	public static void disableBack(View a){
		ImageView back = (ImageView) a.findViewById(R.id.bar_back);
		back.setEnabled(false);
		back.setImageResource(R.drawable.back_off);
	}

	public static void enableBack(View a){
		ImageView back = (ImageView) a.findViewById(R.id.bar_back);
		back.setEnabled(true);
		back.setImageResource(R.drawable.back_on);
	}

	public static void disableMap(View a){
		ImageView map = (ImageView) a.findViewById(R.id.bar_map);
		map.setEnabled(false);
		map.setImageResource(R.drawable.map_off);
	}

	public static void enableMap(View a){
		ImageView map = (ImageView) a.findViewById(R.id.bar_map);
		map.setEnabled(true);
		map.setImageResource(R.drawable.map);
	}

	public static void disableSearch(View a){
		ImageView ser = (ImageView) a.findViewById(R.id.bar_search);
		ser.setEnabled(false);
		ser.setImageResource(R.drawable.search_off);
	}

	public static void enableSearch(View a){
		ImageView ser = (ImageView) a.findViewById(R.id.bar_search);
		ser.setEnabled(true);
		ser.setImageResource(R.drawable.search);
	}

	public static void disableStar(View a){
		ImageView fav = (ImageView) a.findViewById(R.id.bar_star);
		fav.setEnabled(false);
		fav.setImageResource(R.drawable.fav_off);
	}

	public static void enableStar(View a){
		ImageView fav = (ImageView) a.findViewById(R.id.bar_star);
		fav.setEnabled(true);
		fav.setImageResource(R.drawable.fav);
	}

    /**
     * Has the signature Android needs for a layout onClick handler, and simply closes this screen.
     */
    public void doBack(View v){
    	finish();
    }
    
    
    /**
     * Built once, when the class loads, from Config.FB_APP_ID, and shared by all activities.
     */
    public static Facebook facebook = new Facebook(Config.FB_APP_ID);
    
    /**
     * Listener passed to the share dialog by updateStatus. It stays null until assigned.
     */
    public static Facebook.DialogListener fblistener;

	/**
	 * Called when a Facebook dialog completes. The returned access token is used to post the item
	 * currently shown in DetailAct.
	 */
	public void onComplete(Bundle values) {
		updateStatus(values.getString("access_token"), this);
	}
    
	/**
	 * Facebook errors, dialog errors and cancellation are all ignored.
	 */
	public void onFacebookError(FacebookError e) {
		
	}

	public void onError(DialogError e) {
		
	}

	public void onCancel() {
		
	}
    
    /**
     * Shares the current item's web address as plain text, sending it to the first installed
     * activity whose class name contains "facebook". A toast reports when none is found.
     */
    public static void startFb(Activity a, Facebook.DialogListener listener){
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");
    	sharingIntent.putExtra(Intent.EXTRA_TEXT, DetailAct.currentItem.getWeb());
    	boolean fb = false;
    	for (ResolveInfo app : a.getPackageManager().queryIntentActivities(sharingIntent, 0)) {
    	    if ((app.activityInfo.name.contains("facebook"))) {
    	        ActivityInfo activity = app.activityInfo;
    	        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
    	        sharingIntent.setComponent(name);
    	        a.startActivity(sharingIntent);
    			fb=true;
    	        break;
    	    }
    	}
		if(!fb)
			Toast.makeText(a, "Error opening facebook", Toast.LENGTH_LONG).show();
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes login results on to the Facebook object, so its authorisation flow can finish.
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    public void updateStatus(String facebookToken, Activity a) {
    	// Reads everything from DetailAct.currentItem, so an item must be open in the detail
    	// screen.
    	updateFacebookStatus(facebookToken, DetailAct.currentItem.getName(), DetailAct.currentItem.getIndirizzo(), 
    			DetailAct.currentItem.getWeb(), DetailAct.currentItem.getLogo(), a, fblistener);
    }
    
    public static void updateFacebookStatus(String facebookToken, String name, String indirizzo, String url, String imagePath, Activity a, Facebook.DialogListener listener) {
        try {
        	// A missing URL is swapped for a fixed default site, so the post always carries a
        	// link.
        	if(url == null || url.equals("")) url="http://www.island-guide.example";
        	
            Bundle params = new Bundle();

            JSONObject attachment = new JSONObject();
            

	        attachment.put("name", name);
            attachment.put("caption", name);
            attachment.put("description", indirizzo);

	        if(url != null && !url.equals(""))
	            attachment.put("href", url);
	        
    		// An image block is attached only when a path is given. It links to the same URL as
    		// the post.
    		if(imagePath != null && !imagePath.equals("")){	        	
		        JSONObject media = new JSONObject();
		        JSONArray attachments = new JSONArray();
	        	media.put("type", "image");
	        	media.put("src", imagePath);
	        	if(url != null && !url.equals(""))
	        		media.put("href", url);
	        	attachments.put(media);
	            attachment.put("media", attachments);
    		}

            params.putString("attachment", attachment.toString());
            params.putString("access_token", facebookToken);

            // Opens the "stream.publish" dialog. Its result goes to the listener passed in.
            facebook.dialog(a, "stream.publish", params, listener);
        	
            
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EX", e.getMessage() +"");
        }
    }

}
