/*
 * Stand-in for the Google Maps Android API v2 CameraUpdate: a change to a GoogleMap's camera (a
 * new target, a new zoom, or both) that moveCamera/animateCamera apply; not the real library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	/** The new target, or null to keep the current one. */
	final LatLng target;
	/** The new zoom, or NaN to keep the current one. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
