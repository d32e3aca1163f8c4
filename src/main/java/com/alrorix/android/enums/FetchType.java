/*
 * Kinds of value a Fetchable field holds: plain text or an image.
 */
package com.alrorix.android.enums;

public enum FetchType {

	TEXT,
	IMAGE
}
