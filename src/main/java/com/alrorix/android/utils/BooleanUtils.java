package com.alrorix.android.utils;

public class BooleanUtils {

	/**
	 * True for "true", "1", "si" and "sì" in any case; anything else, null included, is false.
	 */
	public static boolean toBoolean(String value) {
		if (value == null)
			return false;
		String v = value.trim().toLowerCase();
		return v.equals("true") || v.equals("1") || v.equals("si") || v.equals("sì");
	}
}
