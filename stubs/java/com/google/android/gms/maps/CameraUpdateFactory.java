/*
 * Stand-in for the Google Maps Android API v2 CameraUpdateFactory: builds the CameraUpdates that
 * move the camera's target or change its zoom; not the real library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/**
	 * Moves the camera's target to the point, keeping the zoom. A null point leaves the camera
	 * where it is.
	 */
	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, Float.NaN);
	}

	/**
	 * Changes the zoom, keeping the target.
	 */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}
