/*
 * Shows search results as markers on a map once Google Play Services is confirmed present. While a
 * loading layout is visible, a background task picks the items. It runs a fresh category search
 * when the shared App.result list is null. It takes one entry of that list when the intent carries
 * a non-negative "position", and the whole list otherwise. onPostExecute then swaps in the map
 * layout, adds one marker per item and keeps a marker-to-index table, so an info-window tap can
 * open the detail screen for that index. The view-click handlers below use map, so they rely on
 * onPostExecute having run.
 */
package itn.mycapri.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.Searcher;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MapAct extends FragmentActivity{

	private GoogleMap map;
	/**
	 * -1 means list mode. onPostExecute copies a value of 0 or more from the intent, and that
	 * value makes an info-window tap close the map instead of opening details.
	 */
	private int position=-1;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		int status =GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

		// On failure the error dialog is shown and the activity finishes at once, so no task runs
		// and map stays null.
		if(status !=ConnectionResult.SUCCESS){ // Google Play Services are not available

			int requestCode = 10;
			Dialog dialog =GooglePlayServicesUtil.getErrorDialog(status, this,	requestCode);
			dialog.show();
			finish();
		}else { // Google Play Services are available
			setContentView(R.layout.splash_ricerca);
			new AsyncTask<Void, Void, Void>() {

				// Filled off the UI thread and read in onPostExecute; its order fixes the index
				// stored for each marker.
				private List<ResultItem> items;

				@Override
				protected Void doInBackground(Void... v) {
					// A first search both fills the shared cache and becomes this map's list, so
					// later screens index into the same list.
					if (App.result==null) {
						App.result = items = Searcher.searchCategory("0",MapAct.this);
					} else {
						// A one-item list is built from the shared list, e.g. position 3 shows
						// only App.result.get(3).
						if (MapAct.this.getIntent().getExtras() != null && MapAct.this.getIntent().getExtras().getInt("position",-1)>=0) {
							items = new Vector<ResultItem>();
							items.add(App.result.get(MapAct.this.getIntent().getExtras().getInt("position")));
						}else{
							items=App.result;
						}

					}
					return null;
				}

				@Override
				protected void onPostExecute(Void v2) {
					
					LocationManager s = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					boolean provider = s.isProviderEnabled( LocationManager.GPS_PROVIDER );
					if (!provider)
						Toast.makeText(MapAct.this, "GPS è attualmente disabilitato. E' possibile abilitarlo dal menu impostazioni.", Toast.LENGTH_LONG).show();
				
					if (MapAct.this.getIntent().getExtras() != null){
						position=MapAct.this.getIntent().getExtras().getInt("position",-1);
					}
					
					// Getting reference to SupportMapFragment
					MapAct.this.setContentView(R.layout.map);
					SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);

					// Getting Map for the SupportMapFragment
					map = fm.getMap();

					// Enable MyLocation Button in the Map
					map.setMyLocationEnabled(true);

					// Maps each marker to its index in items; in list mode items is App.result
					// itself, so the index is also a valid "position" for DetailAct.
					final Hashtable<Marker, Integer> markers = new Hashtable<Marker, Integer>();
					// Creating a marker
					int i=0;
					for (ResultItem resultItem : items) {

						MarkerOptions markerOptions = new MarkerOptions()
						.position(new LatLng(resultItem.getLat(), resultItem.getLon()))
						.snippet(resultItem.getCategory());
						markerOptions.title(resultItem.getName());

						// adding marker
						Marker mainMarker=map.addMarker(markerOptions);
						markers.put(mainMarker, i++);
					}

					map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker marker) {
							Integer item=markers.get(marker);
							// In single-item mode the tap closes the map instead of opening
							// another detail screen.
							if (position>=0) {
								finish();
							} else {
								Intent i = new Intent(MapAct.this, DetailAct.class);
								i.putExtra("position", item);
								startActivity(i);
							}
						}
					});

					// Creating CameraUpdate object for position
					LatLng loc=null;
					// Zoom 14 applies only to an empty list; with any item the camera centers on
					// the first one and zooms to 16.
					CameraUpdate zoom=CameraUpdateFactory.zoomTo(14);
					if (items.size()>0) {
						ResultItem r=items.get(0);
						loc = new LatLng(r.getLat(),r.getLon());
						zoom=CameraUpdateFactory.zoomTo(16);
					}
					// Centers on the first item, if any, then the zoom is animated separately.
					if (loc!=null) {
						CameraUpdate update = CameraUpdateFactory.newLatLng(loc);

						// Updating the camera position to the first item
						map.moveCamera(update);
					}

					// Animating to zoom the marker
					map.animateCamera(zoom);

					App.initBar(MapAct.this);
					App.enableHome(MapAct.this);
					App.enableBack(MapAct.this);
					App.disableMap(MapAct.this);
				}

			}.execute((Void[]) null);

		}
	}


	/**
	 * Needs both map and App.loc to be set; it moves the camera without changing the zoom.
	 */
	public void doCenter(View v){
		// Enable MyLocation Button in the Map
		map.setMyLocationEnabled(true);
		CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(App.loc.getLatitude(), App.loc.getLongitude()));
		map.moveCamera(update);
	}

	/**
	 * These three handlers only change the map layer; markers and camera stay as they are.
	 */
	public void switchSat(View v){
		map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	}

	public void switchMap(View v){
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	public void switchHyb(View v){
		map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	}
}
