/*
 * Turns Android location fixes into map markers and GeoPoints in microdegrees. getMyMarker gets
 * the LocationManager and builds a listener that holds the activity, view, icon and manager. In
 * DEBUG it hands that listener a fixed location; otherwise it registers the listener for
 * network-provider updates. The listener adds one MyLocationOverlay on its first fix and then
 * unregisters itself. getMyPosition instead reads cached last-known locations.
 */
package com.alrorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.alrorix.android.maps.MyLocationOverlay;

import java.util.List;

@SuppressWarnings("rawtypes")
public class MapUtils {
	public static boolean DEBUG = false;

	/**
	 * 
	 * Convert coordinate from decimal to int
	 */
	public static int getGeoPoint(double coord) {
		// Scales degrees to microdegrees and truncates toward zero, so 41.442726 gives 41442726
		// and -12.3456789 gives -12345678.
		return (int) (coord * 1000000.0);
	}

	/**
	 * Marca la posizione attuale con il marker drawable/markerIcon
	 * 
	 * @param activity
	 *            activity map
	 * @param view
	 *            MapView
	 */
	@SuppressWarnings("unchecked")
	public static void getMyMarker(MapActivity activity, MapView view,
			int markerIcon) {

		LocationManager mlocManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);

		LocationListener mlocListener = new MyLocationListener(activity, view,
				markerIcon, mlocManager);

		// DEBUG bypasses the LocationManager and calls the listener directly with a fixed
		// location, so the marker appears without waiting for a fix.
		if (DEBUG) {
			Location myLocation = new Location("gps");
			myLocation.setLatitude(41.442726);
			myLocation.setLongitude(12.392578);
			mlocListener.onLocationChanged(myLocation);
		} else {
			// A minimum time and distance of 0 ask for every update, but the listener unregisters
			// itself after the first one.
			mlocManager
					.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							0, 0, mlocListener);
		}

	}

	/**
	 * 
	 * get my current geopositin
	 */
	public static GeoPoint getMyPosition(Activity activity) {
		LocationManager locManage = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);

		// Get Current Location
		List<String> l = locManage.getProviders(true);
		android.location.Location myLocation = null;

		// Walks the enabled providers from last to first and keeps the first non-null cached
		// location; with no providers or no cached fix, myLocation stays null.
		for (int i = l.size() - 1; i >= 0; i--) {
			myLocation = locManage.getLastKnownLocation(l.get(i));
			if (myLocation != null) {
				break;
			}
		}

		// GeoPoint in microdegrees (degrees * 1E6)
		if (myLocation != null) {
			return new GeoPoint(getGeoPoint(myLocation.getLatitude()),
					getGeoPoint(myLocation.getLongitude()));
		}

		// (0,0) stands for no known location, and callers cannot tell it apart from a real fix at
		// that point.
		return new GeoPoint(0, 0);

	}

	/**
	 * 
	 * Listener sulla localizzazione
	 * 
	 * 
	 */
	public static class MyLocationListener implements LocationListener {

		private MapActivity activity;
		private MapView view;
		private int marker;
		private LocationManager manager;

		// questa variabile serve affinche' il marker della posizione viene
		// aggiunto la prima volta
		private boolean marked = false;

		@SuppressWarnings("unchecked")
		public MyLocationListener(MapActivity activity, MapView view,
				int markerIcon, LocationManager mlocManager) {
			super();
			this.activity = activity;
			this.manager = mlocManager;
			this.marker = markerIcon;
			this.view = view;
		}

		public void onLocationChanged(Location loc) {
			// The flag keeps a second overlay from being added if more updates arrive before
			// removeUpdates takes effect.
			if (!marked) {
				marked = true;
				GeoPoint gp = new GeoPoint(getGeoPoint(loc.getLatitude()),
						getGeoPoint(loc.getLongitude()));
				Drawable icon = activity.getResources().getDrawable(marker);
				view.getOverlays().add(
						new MyLocationOverlay(gp, icon, view, activity));
				// After this the marker stays where it was placed and is never moved.
				manager.removeUpdates(this);
			}

		}

		public void onProviderDisabled(String provider) {
			Toast.makeText(activity.getApplicationContext(), "GPS non attivo",
					Toast.LENGTH_SHORT).show();

		}

		public void onProviderEnabled(String provider) {
			Toast.makeText(activity.getApplicationContext(), "GPS attivo",
					Toast.LENGTH_SHORT).show();

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

}
