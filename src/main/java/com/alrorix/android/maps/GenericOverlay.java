/*
 * Map overlay that takes its items from the protected locations list, where createItem(i) returns
 * entry i and size() returns the list's length. The list must therefore hold every item before
 * populate() asks for them.
 */
package com.alrorix.android.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.List;
import java.util.Vector;

/**
 * Itemized overlay over its locations list; subclasses fill the list, then call populate().
 */
public class GenericOverlay extends ItemizedOverlay<OverlayItem> {

	protected List<OverlayItem> locations = new Vector<OverlayItem>();
	protected Drawable marker;

	public GenericOverlay(Drawable defaultMarker) {
		super(defaultMarker);
		marker = defaultMarker;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return locations.get(i);
	}

	@Override
	public int size() {
		return locations.size();
	}
}
