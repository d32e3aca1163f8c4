/*
 * Stand-in for the Facebook Android SDK (v1/v2 era) Facebook class, a sign-in and publishing
 * service: keeps what each dialog was asked to publish and the last authorisation result, and
 * talks to no network. Not the real SDK.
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

	private final String appId;

	private String lastAction;
	private Bundle lastParameters;
	private DialogListener lastListener;

	private int lastRequestCode;
	private int lastResultCode;
	private Intent lastData;

	public Facebook(String appId) {
		if (appId == null) {
			throw new IllegalArgumentException("An application id is needed");
		}
		this.appId = appId;
	}

	/**
	 * Asks for a dialog doing the action (e.g. "stream.publish") with the parameters. The stand-in
	 * keeps a copy of the request and shows nothing, so the listener is not called.
	 */
	public synchronized void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		lastAction = action;
		lastParameters = parameters == null ? new Bundle() : new Bundle(parameters);
		lastListener = listener;
	}

	/**
	 * The result of an authorisation activity; kept, nothing else to finish here.
	 */
	public synchronized void authorizeCallback(int requestCode, int resultCode, Intent data) {
		lastRequestCode = requestCode;
		lastResultCode = resultCode;
		lastData = data;
	}

	public synchronized String getLastAction() {
		return lastAction;
	}

	public synchronized Bundle getLastParameters() {
		return lastParameters;
	}

	public synchronized DialogListener getLastListener() {
		return lastListener;
	}

	public synchronized int getLastRequestCode() {
		return lastRequestCode;
	}

	public synchronized int getLastResultCode() {
		return lastResultCode;
	}

	public synchronized Intent getLastData() {
		return lastData;
	}
}
