/*
 * Stand-in for the Google Cloud Messaging client GoogleCloudMessaging: hands out a registration id
 * made from the sender ids and a random UUID, the same one again for the same senders; no push
 * service is contacted.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private final Map<String, String> registrations = new HashMap<String, String>();

	private GoogleCloudMessaging() {
	}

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
	 * Registers for the given senders and returns the registration id. The id stays the same for
	 * the same senders while this process lives.
	 *
	 * @throws IOException when no sender id (or an empty one) is given
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		StringBuilder senders = new StringBuilder();
		for (String s : senderIds) {
			if (s == null || s.trim().length() == 0) {
				throw new IOException("INVALID_SENDER");
			}
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(s.trim());
		}
		String key = senders.toString();
		String id = registrations.get(key);
		if (id == null) {
			id = key.replace(',', '-') + ":" + UUID.randomUUID().toString();
			registrations.put(key, id);
		}
		return id;
	}
}
