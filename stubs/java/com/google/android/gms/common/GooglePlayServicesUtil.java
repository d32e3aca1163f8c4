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
import android.content.DialogInterface;

public class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	/**
	 * Returns SUCCESS when a context is given (the stand-in services are compiled into the app),
	 * SERVICE_MISSING without one.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		if (context == null) {
			return ConnectionResult.SERVICE_MISSING;
		}
		return ConnectionResult.SUCCESS;
	}

	/**
	 * A dialog explaining the error, or null for SUCCESS. The request code is not used: the
	 * stand-in has nothing to install, so no activity result ever comes back.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		String message;
		if (errorCode == ConnectionResult.SERVICE_MISSING) {
			message = "Google Play services are missing on this device.";
		} else {
			message = "Google Play services are missing or unusable on this device (error " + errorCode + ").";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Google Play services");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
