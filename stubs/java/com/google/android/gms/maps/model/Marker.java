/*
 * Stand-in for the Google Maps Android API v2 Marker: a marker placed on a GoogleMap, keeping the
 * position, title and snippet it was added with. Equality is identity, so markers work as map
 * keys. Not the real library.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;

	/**
	 * Made by GoogleMap.addMarker; the options are copied, so later changes to them do not move
	 * the marker.
	 */
	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	@Override
	public String toString() {
		return "Marker " + title + " " + position;
	}
}
