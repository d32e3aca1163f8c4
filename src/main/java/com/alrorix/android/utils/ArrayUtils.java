package com.alrorix.android.utils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class ArrayUtils {

	/**
	 * An array of type with the elements of a, then those of b that a does not hold already.
	 */
	public static Object[] mergeArray(Object[] a, Object[] b, Class type) {
		List<Object> merged = new Vector<Object>(Arrays.asList(a));
		for (Object o : b)
			if (!merged.contains(o))
				merged.add(o);
		return merged.toArray((Object[]) Array.newInstance(type, merged.size()));
	}
}
