/*
 * Stand-in for the Google Cloud Messaging client GoogleCloudMessaging: hands out a registration id
 * made from the sender ids and a random UUID; no push service is contacted.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	/**
	 * One instance per process, whatever the context; the stand-in needs nothing from it.
	 */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * Registers for the given senders and returns a new registration id.
	 *
	 * @throws IOException when no sender id is given
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		StringBuilder id = new StringBuilder();
		for (String s : senderIds) {
			id.append(s).append('-');
		}
		return id.append(UUID.randomUUID()).toString();
	}
}
