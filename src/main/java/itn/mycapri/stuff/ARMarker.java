package itn.mycapri.stuff;

import android.graphics.Bitmap;

import com.zenbetra.augmented_reality.ui.Marker;

import itn.mycapri.beans.ResultItem;

/**
 * AR marker that keeps its result and the result's position in the list.
 */
public class ARMarker extends Marker {
	public ResultItem item;
	public int pos;

	public ARMarker(String name, double lat, double lon, double alt, int color, Bitmap bitmap) {
		super(name, lat, lon, alt, color, bitmap);
	}
}
