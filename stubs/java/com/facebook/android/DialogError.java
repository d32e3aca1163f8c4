/*
 * Stand-in for the Facebook Android SDK DialogError: a dialog that failed to load; not the real
 * SDK.
 */
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
