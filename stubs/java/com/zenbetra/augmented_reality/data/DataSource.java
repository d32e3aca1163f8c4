package com.zenbetra.augmented_reality.data;

import com.zenbetra.augmented_reality.ui.Marker;

import java.util.List;

/**
 * Stand-in for the augmented-reality library's data source: a supplier of markers. The library's
 * renderer is not rebuilt here.
 */
public abstract class DataSource {

	public abstract List<Marker> getMarkers();
}
