/*
 * Stand-in for the Google Play services ConnectionResult: the status codes that
 * GooglePlayServicesUtil reports; not the real client library.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	/** The services are present and usable. */
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
