/*
 * Stand-in for the Facebook Android SDK (v1/v2 era) Facebook class, a sign-in and publishing
 * service: keeps what the last dialog was asked to publish, and talks to no network. Not the
 * real SDK.
 */
package com.facebook.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	/**
	 * Told how a dialog ended.
	 */
	public static interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private String lastAction;
	private Bundle lastParameters;

	public Facebook(String appId) {
	}

	/**
	 * Asks for a dialog doing the action (e.g. "stream.publish") with the parameters. The stand-in
	 * keeps the request and shows nothing, so the listener is not called.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		lastAction = action;
		lastParameters = parameters;
	}

	/**
	 * The result of an authorisation activity: the stand-in authorises nothing, so there is nothing
	 * to finish.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getLastAction() {
		return lastAction;
	}

	public Bundle getLastParameters() {
		return lastParameters;
	}
}
