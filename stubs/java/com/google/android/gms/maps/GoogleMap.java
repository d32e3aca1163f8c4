/*
 * Stand-in for the Google Maps Android API v2 GoogleMap: keeps the markers, the camera (target
 * and zoom), the map type, the my-location switch and the info-window click listener. Its owning
 * SupportMapFragment shows the markers as a list; there are no tiles. Not the real renderer.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	/**
	 * Called when the info window of a marker is tapped.
	 */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final SupportMapFragment owner;
	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(SupportMapFragment owner) {
		this.owner = owner;
	}

	/**
	 * Places a marker with the options' position, title and snippet and shows it in the owner's
	 * list.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		if (owner != null) {
			owner.rebuildMarkerList();
		}
		return marker;
	}

	/**
	 * The markers in the order they were added.
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	/**
	 * No frames are drawn, so the animation ends at once with the update applied.
	 */
	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	private void apply(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			cameraZoom = update.zoom;
		}
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(cameraTarget, cameraZoom);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/**
	 * A tap on the marker's info window: tells the listener, if one is set and the marker is on
	 * this map. Returns whether a listener was told.
	 */
	boolean clickInfoWindow(Marker marker) {
		if (infoWindowClickListener == null || !markers.contains(marker)) {
			return false;
		}
		infoWindowClickListener.onInfoWindowClick(marker);
		return true;
	}
}
