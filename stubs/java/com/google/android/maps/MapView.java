/*
 * Stand-in for the Google Maps API v1 MapView: a View that keeps the overlays shown over the map;
 * it draws no tiles. Not the real renderer.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The overlays over the map, in order; callers add and remove them on this list itself.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}
}
