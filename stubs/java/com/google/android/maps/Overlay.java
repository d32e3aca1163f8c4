/*
 * Stand-in for the Google Maps API v1 Overlay: the base of what a MapView shows over the map;
 * a tap at a point is offered to it and ignored by default. Not the real library.
 */
package com.google.android.maps;

public abstract class Overlay {

	public Overlay() {
	}

	/**
	 * A tap on the map at the given point. Returns whether this overlay handled it.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
