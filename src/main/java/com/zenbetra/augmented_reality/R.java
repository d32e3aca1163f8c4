package com.zenbetra.augmented_reality;

/**
 * The R class enumerates all the static resources. Generally, these are strings
 * for the labels and the different resource types for drawables and whatnot.
 */
public final class R {
	/**
	 * Drawable resources.
	 */
	public static final class drawable {

		public static final int icon = 0x7f0200a8;
		public static final int twitter = 0x7f0200f2;
		public static final int wikipedia = 0x7f0200f6;
		public static final int buzz = 0x7f020041;

	}

	/**
	 * String resources.
	 */
	public static final class string {

		public static final int app_name = 0x7f050000;

	}
}
