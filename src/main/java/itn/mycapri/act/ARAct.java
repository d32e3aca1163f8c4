/*
 * Builds a screen with the camera preview at the back and a scrolling column of labels on top, one
 * label per marker that PsiDataSource makes from the shared result list. Tapping a label starts
 * WikiAct when the item's id is 0 and DetailAct otherwise, and passes along the marker's position
 * in the list. When results already exist, onCreate builds the screen straight away through
 * searchCallback; when they don't, it calls doSearch instead. onDestroy releases the camera.
 */
package itn.mycapri.act;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbetra.augmented_reality.ui.Marker;

import itn.mycapri.App;
import itn.mycapri.stuff.ARMarker;
import itn.mycapri.stuff.CustomCameraView;
import itn.mycapri.stuff.PsiDataSource;

/**
 * Augmented reality: the camera view with a marker per result; tapping a marker opens its
 * detail, or the wiki page for id 0. With no results yet, a search runs first.
 */
public class ARAct extends App {

	private CustomCameraView camera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (result == null) {
			doSearch();
		} else {
			searchCallback();
		}
	}

	@Override
	protected void searchCallback() {
		FrameLayout frame = new FrameLayout(this);
		// The camera field is set here, so it stays null until this method runs. onDestroy checks
		// for that null.
		camera = new CustomCameraView(this);
		frame.addView(camera);
		LinearLayout markers = new LinearLayout(this);
		markers.setOrientation(LinearLayout.VERTICAL);
		for (Marker m : new PsiDataSource(getResources(), result, this).getMarkers()) {
			final ARMarker marker = (ARMarker) m;
			TextView label = new TextView(this);
			label.setText(marker.getName());
			label.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), marker.getBitmap()), null, null, null);
			label.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The "position" extra holds the marker's index in the result list, not the
					// item's id. The id only decides which screen opens.
					Intent intent = new Intent(ARAct.this, marker.item.getId() == 0 ? WikiAct.class : DetailAct.class);
					intent.putExtra("position", marker.pos);
					startActivity(intent);
				}
			});
			markers.addView(label);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(markers);
		// A FrameLayout draws the children added later on top, so the scroll view is added after
		// the camera to lie over the preview.
		frame.addView(scroll);
		setContentView(frame);
	}

	@Override
	protected void onDestroy() {
		// The camera can still be null here when the activity is destroyed before searchCallback
		// ran, for example while the search that onCreate started is still pending.
		if (camera != null)
			camera.release();
		super.onDestroy();
	}
}
