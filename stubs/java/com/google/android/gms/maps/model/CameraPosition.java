/*
 * Stand-in for the Google Maps Android API v2 CameraPosition: the target and zoom a GoogleMap's
 * camera holds, as an immutable snapshot; not the real library.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
