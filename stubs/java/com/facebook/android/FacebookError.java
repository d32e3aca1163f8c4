/*
 * Stand-in for the Facebook Android SDK FacebookError: an error reported by the service; not the
 * real SDK.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
