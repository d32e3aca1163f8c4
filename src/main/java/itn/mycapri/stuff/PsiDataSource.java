/*
 * Turns result items into augmented-reality markers. Each marker gets the item's name, latitude
 * and longitude, altitude 0, dark grey as its colour, and an icon decoded from the drawable id
 * App.getCategoryId gives for the item's category. getMarkers builds a new list on every call.
 */
package itn.mycapri.stuff;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zenbetra.augmented_reality.data.DataSource;
import com.zenbetra.augmented_reality.ui.Marker;

import itn.mycapri.App;
import itn.mycapri.beans.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class PsiDataSource extends DataSource {

	private List<Marker> cachedMarkers = new ArrayList<Marker>();
	private List<ResultItem> items;
	private Activity activity;

	private Resources res;

	public PsiDataSource(Resources res, List<ResultItem> items, Activity activity) {
		this.activity = activity;
		// Resources are needed to decode every icon, so a null value is rejected at construction.
		if (res == null)
			throw new NullPointerException();
		this.res = res;
		this.items = items;
	}

	@Override
	public List<Marker> getMarkers() {

		// With max 10, the break comes after adding, when i is 11, so at most 12 markers are
		// returned: positions 0 through 11.
		int i = 0;
		int max = 10;

		cachedMarkers = new ArrayList<Marker>();

		if (cachedMarkers.size() <= 0 && items != null) {

			for (ResultItem node : items) {

				int iconId = App.getCategoryId(node.getCategory(), activity);

				Bitmap icon = BitmapFactory.decodeResource(res, iconId);
				ARMarker ma = new ARMarker(node.getName(), node.getLat(), node.getLon(), 0, Color.DKGRAY, icon);
				// Each marker keeps its source item and its index so that code receiving the
				// marker can map it back.
				ma.item = node;
				ma.pos = i;

				cachedMarkers.add(ma);

				if (i > max)
					break;
				i++;

			}
		}

		return cachedMarkers;
	}

}
