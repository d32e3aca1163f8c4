/*
 * Stand-in for the Google Maps Android API v2 SupportMapFragment: a support-library Fragment that
 * owns one GoogleMap and shows its markers as a scrolling list, one row per marker with its title
 * and snippet; tapping a row is tapping that marker's info window. Not the real map renderer.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;
	private LinearLayout markerList;

	/**
	 * Inflated from a fragment tag in a layout.
	 */
	public SupportMapFragment() {
	}

	/**
	 * The fragment's map, made on the first call.
	 */
	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(this);
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		ScrollView scroll = new ScrollView(context);
		markerList = new LinearLayout(context);
		markerList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(markerList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rebuildMarkerList();
		return scroll;
	}

	@Override
	public void onDestroyView() {
		markerList = null;
		super.onDestroyView();
	}

	/**
	 * Fills the list again from the map's markers, when the view exists.
	 */
	void rebuildMarkerList() {
		if (markerList == null) {
			return;
		}
		markerList.removeAllViews();
		if (map == null) {
			return;
		}
		Context context = markerList.getContext();
		int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
		for (final Marker marker : map.getMarkers()) {
			TextView row = new TextView(context);
			String title = marker.getTitle() == null ? "" : marker.getTitle();
			String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
			row.setText(title + "\n" + snippet);
			row.setPadding(pad, pad, pad, pad);
			row.setTag(marker);
			row.setClickable(true);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (map != null) {
						map.clickInfoWindow(marker);
					}
				}
			});
			markerList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
