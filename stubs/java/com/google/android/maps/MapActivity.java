/*
 * Stand-in for the Google Maps API v1 MapActivity: the Activity that hosts a MapView. Nothing in
 * the app subclasses it, so it is a plain Activity here. Not the real library.
 */
package com.google.android.maps;

import android.app.Activity;

public class MapActivity extends Activity {

	public MapActivity() {
	}
}
