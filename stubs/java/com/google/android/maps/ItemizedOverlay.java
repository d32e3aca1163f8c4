/*
 * Stand-in for the Google Maps API v1 ItemizedOverlay: an Overlay of OverlayItems read from the
 * subclass by populate(), with a default marker; a tap at an item's point goes to onTap(index).
 * Not the real renderer: nothing is drawn.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the drawable's bounds so that the middle of its bottom edge is at (0, 0), the point
	 * the marker stands on. Returns the same drawable.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		if (balloon == null) {
			return null;
		}
		int width = Math.max(0, balloon.getIntrinsicWidth());
		int height = Math.max(0, balloon.getIntrinsicHeight());
		int left = -width / 2;
		balloon.setBounds(left, -height, left + width, 0);
		return balloon;
	}

	/**
	 * Reads the subclass's size() items through createItem(i), replacing those read before.
	 */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * The i-th item read by the last populate().
	 */
	public Item getItem(int position) {
		return items.get(position);
	}

	/**
	 * A tap on the item at that index. Returns whether it was handled; by default it is not.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Finds the first populated item standing at the point and hands its index to onTap(int).
	 * False when no item is there.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (p == null) {
			return false;
		}
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item != null && p.equals(item.getPoint())) {
				return onTap(i);
			}
		}
		return false;
	}
}
