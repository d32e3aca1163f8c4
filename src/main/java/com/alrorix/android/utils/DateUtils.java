package com.alrorix.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Reads a "dd/MM/yyyy" date, as XmlUtils writes them; anything else gives null.
	 */
	public static Date toDate(String value) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			sdf.setLenient(false);
			return sdf.parse(value);
		} catch (Exception e) {
			return null;
		}
	}
}
