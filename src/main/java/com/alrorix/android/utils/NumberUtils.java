package com.alrorix.android.utils;

public class NumberUtils {

	/**
	 * 
	 * test if text is number
	 * 
	 * @param anyNumber
	 * @return
	 */
	public static boolean isNumber(Object anyNumber) {
		boolean res = false;
		try {
			// Accepts anything Double.parseDouble accepts, such as "1e5", "NaN" or padded text. A
			// null argument throws inside the try and gives false.
			Double.parseDouble(anyNumber.toString());
			res = true;
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 
	 * get fibonacci value
	 * 
	 * @param number
	 * @return
	 */
	public static long fib(int number) {

		if (number <= 1)
			return number;
		// Runs in exponential time. Values of number at or below 1 are returned unchanged.
		return fib(number - 1) + fib(number - 2);

	}

	/**
	 * 
	 * 
	 * test if number is fibonacci
	 * 
	 * @param i
	 * @return
	 */
	public static boolean isFib(int i) {
		boolean res = false;
		// Stops as soon as fib(j) passes i, since the sequence only grows from there.
		for (int j = 1; j <= i + 1; j++) {
			long k = fib(j);
			if (k == i) {
				res = true;
				break;
			} else if (k > i) {
				break;
			}
		}
		return res;
	}

	/**
	 * 
	 * rounds number double
	 * 
	 * @param numero
	 * @param nCifreDecimali
	 * @return
	 */
	public static double arrotonda(double numero, int nCifreDecimali) {
		// Rounds half up at the given decimal, e.g. 3.14159 with 2 gives 314.159, then 314, then
		// 3.14.
		return Math.round(numero * Math.pow(10, nCifreDecimali))
				/ Math.pow(10, nCifreDecimali);
	}

	public static int toInt(Object value, int defaultValue) {
		try {
			return isNumber(value) ? Integer.parseInt(value.toString())
					: defaultValue;
		} catch (NumberFormatException e) {
			// A number that is not a whole int, such as "1.5", gives defaultValue too.
			return defaultValue;
		}
	}

	public static double toDouble(Object value, double defaultValue) {
		if (value != null)
			value = value.toString().replace(",", ".");
		return isNumber(value) ? Double.parseDouble((String) value)
				: defaultValue;
	}

	public static int toInt(Object value) {
		return toInt(value, -1);
	}

	public static double toDouble(Object value) {
		return toDouble(value, -1d);
	}

	public static float sum(float[] values) {
		float tot = 0f;
		for (float value : values)
			tot += value;
		return tot;
	}

	public static String addLeadingZero(int n, int length) {
		String no = String.valueOf(n);
		// Pads on the left up to length, e.g. (7, 3) gives "007". Longer numbers are returned as
		// they are.
		while (no.length() < length) {
			no = "0" + no;
		}
		return no;
	}

}
