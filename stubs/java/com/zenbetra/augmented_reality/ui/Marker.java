package com.zenbetra.augmented_reality.ui;

import android.graphics.Bitmap;

/**
 * Stand-in for the augmented-reality library's marker: a named place with its position, colour
 * and icon. The library's drawing of markers on the camera view is not rebuilt here.
 */
public class Marker {
	private String name;
	private double latitude;
	private double longitude;
	private double altitude;
	private int color;
	private Bitmap bitmap;

	public Marker(String name, double latitude, double longitude, double altitude, int color, Bitmap bitmap) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.color = color;
		this.bitmap = bitmap;
	}

	public String getName() {
		return name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
