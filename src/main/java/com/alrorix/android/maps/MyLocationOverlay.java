/*
 * Map overlay showing one marker, with empty title and snippet, at the given point. The inherited
 * locations list is filled before populate() is called, so the overlay is built from that single
 * item.
 */
package com.alrorix.android.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Vector;

public class MyLocationOverlay extends GenericOverlay {

	private MapView view;
	private MapActivity activity;
	
	public MyLocationOverlay(GeoPoint geo,Drawable defaultMarker, MapView map,MapActivity activity) {
		super(defaultMarker);
		view = map;
		this.activity = activity;
		locations = new Vector<>();
		locations.add( new OverlayItem(geo,"",""));
		populate();
	}
	
}
