/*
 * Prints an object's fields for debugging and turns camel-case property paths into readable
 * labels.
 */
package com.alrorix.android.utils;

import java.lang.reflect.Field;

public class ObjectUtils {

	/**
	 * 
	 * dump del contenuto dell'oggetto
	 * 
	 * @param o
	 *            qualsiasi oggetto
	 */
	public static void dump(Object o) {
		Field[] fs = ReflectUtils.getFields(o.getClass());
		try {
			for (Field f : fs) {
				// Lets private fields be read.
				f.setAccessible(true);
				f.get(o);
				System.out.println(f.getName() + "=" + f.get(o));
			}
		} catch (Exception ecc) {
			ecc.printStackTrace();
		}

	}

	/**
	 * This method format a name of object property
	 *
	 * @param propertyName
	 * @return
	 */
	public static String getFieldName(String propertyName) {
		String res = "";
		for (int i = 0; i < propertyName.length(); i++) {
			if (i == 0)
				res += Character.toUpperCase(propertyName.charAt(i));
			else {
				if (Character.isUpperCase(propertyName.charAt(i)))
					res += " ";
				res += propertyName.charAt(i);
			}
		}
		// For a dotted path the part after the dot comes first, so "homeAddress.street" becomes
		// "Home Address.street" and then "Street Home Address".
		if (res.indexOf(".") != -1) {
			String afterDot = res.substring(res.indexOf(".") + 1);
			afterDot = afterDot.substring(0, 1).toUpperCase() + afterDot.substring(1);
			res = afterDot + " " + res.substring(0, res.indexOf("."));
		}
		return res;
	}

}
