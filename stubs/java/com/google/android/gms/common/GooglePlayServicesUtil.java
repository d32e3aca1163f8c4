/*
 * Stand-in for the Google Play services GooglePlayServicesUtil: the map stand-in ships inside the
 * app, so the services are always available; the error dialog tells the user they are missing.
 * Not the real client library.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	/**
	 * The stand-in services are compiled into the app, so they are always there.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * A dialog telling the user the services are missing or unusable.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Google Play services");
		builder.setMessage("Google Play services are missing or unusable on this device (error " + errorCode + ").");
		builder.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}
}
