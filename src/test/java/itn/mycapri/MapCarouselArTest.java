/*
 * Tests the map, carousel and augmented-reality screens, opened from the home screen, from a
 * category list and from the search screen. Each test starts offline with App.loc set to capri()
 * and compares the screens with App.result, the shared list they show. The map test finds markers
 * through the SupportMapFragment and finds their list rows by tag. The carousel test calls
 * ViewGroup's protected getChildStaticTransformation by reflection to measure each child's scale.
 * The AR test adds orientation and accelerometer sensors, then counts marker labels and checks
 * that the camera view holds and later releases its sensor and location listeners.
 */
package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import itn.mycapri.act.ARAct;
import itn.mycapri.act.CarouselAct;
import itn.mycapri.act.DetailAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.MapAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SearchAct;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.CustomCameraView;
import itn.mycapri.stuff.carousel.Carousel;

public class MapCarouselArTest extends AppTestCase {

	private static SupportMapFragment mapOf(MapAct map) {
		// The map lives in a SupportMapFragment with id mapView. Its GoogleMap gives the markers,
		// the camera and the map type.
		return (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapView);
	}

	/** The row of the map's marker list that stands for its i-th marker. */
	private static TextView row(MapAct map, int i) {
		SupportMapFragment f = mapOf(map);
		// The marker list tags each row with its Marker object, so findViewWithTag finds the row
		// for marker i.
		return (TextView) f.getView().findViewWithTag(f.getMap().getMarkers().get(i));
	}

	@Test
	public void mapShowsResultsAsMarkersOpensTheirDetailAndShowsOneFromTheDetail() {
		offline();
		App.loc = capri();
		ResultAct list = openCategory(launchToHome(), 0);
		List<ResultItem> result = App.result;
		click(list, R.id.bar_map);
		MapAct map = next(list);
		GoogleMap gm = mapOf(map).getMap();
		// The first category gives 8 markers. Each marker sits at its item's lat/lon, and each row
		// reads name, newline, "Restaurants".
		assertEquals(8, gm.getMarkers().size());
		for (int i = 0; i < 8; i++) {
			assertEquals(result.get(i).getName() + "\nRestaurants", row(map, i).getText().toString());
			assertEquals(new LatLng(result.get(i).getLat(), result.get(i).getLon()), gm.getMarkers().get(i).getPosition());
		}
		// The camera starts on the first marker. Center moves it to App.loc.
		assertEquals(gm.getMarkers().get(0).getPosition(), gm.getCameraPosition().target);
		clickText(map, R.string.map_sat);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, gm.getMapType());
		clickText(map, R.string.map_hybrid);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, gm.getMapType());
		clickText(map, R.string.map_normal);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, gm.getMapType());
		clickText(map, R.string.center);
		assertEquals(new LatLng(App.loc.getLatitude(), App.loc.getLongitude()), gm.getCameraPosition().target);

		row(map, 2).performClick();
		DetailAct detail = next(map);
		// A marker row opens the detail card with that item's index as the "position" extra.
		assertEquals(2, detail.getIntent().getIntExtra("position", -1));
		click(detail, R.id.mappa_btn);
		MapAct single = next(detail);
		// Reached from a detail card, the map shows one marker. Tapping its row finishes the map
		// instead of opening another card.
		assertEquals(1, mapOf(single).getMap().getMarkers().size());
		assertEquals(result.get(2).getName() + "\nRestaurants", row(single, 0).getText().toString());
		row(single, 0).performClick();
		assertTrue(single.isFinishing());
	}

	@Test
	public void carouselFromHomeListAndSearchScalesItemsOpensDetailAndGoesBackToTheList() throws Exception {
		offline();
		App.loc = capri();
		HomeAct home = launchToHome();
		clickText(home, R.string.carousel);
		// Home's carousel button starts another screen first, and that screen starts CarouselAct.
		CarouselAct car = next(next(home));
		Carousel c = (Carousel) car.findViewById(R.id.carousel);
		int sel = c.getSelectedItemPosition();
		// The selected position, taken modulo the result count, is item 0.
		assertEquals(0, sel % App.result.size());
		assertEquals(App.result.get(0).getName(), ((TextView) c.getSelectedView().findViewById(R.id.name)).getText().toString());
		// getChildStaticTransformation is protected in ViewGroup, so reflection is used to call
		// it.
		Method scale = ViewGroup.class.getDeclaredMethod("getChildStaticTransformation", View.class, Transformation.class);
		scale.setAccessible(true);
		assertTrue(c.getChildCount() > 1);
		for (int i = 0; i < c.getChildCount(); i++) {
			View v = c.getChildAt(i);
			Transformation t = new Transformation();
			scale.invoke(c, v, t);
			float[] m = new float[9];
			t.getMatrix().getValues(m);
			// The expected scale is 1.5 to the power of minus the distance from the selected item.
			// The selected item is at 1, its neighbours at about 0.667, and items two away at
			// about 0.444.
			assertEquals(Math.pow(1.5, -Math.abs(c.getPositionForView(v) - sel)), m[Matrix.MSCALE_X], 1e-4);
		}
		// A click one past the selection opens the detail card at position 1.
		c.performItemClick(null, sel + 1, sel + 1);
		assertEquals(1, ((DetailAct) next(car)).getIntent().getIntExtra("position", -1));

		clickText(car, R.string.list);
		ResultAct list = next(car);
		ListView rows = (ListView) list.findViewById(R.id.result);
		assertEquals(App.result.size(), rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		// After going back from the first row's card, the second row opens position 1, so the list
		// still works after a return.
		back(next(list), list);
		rows.performItemClick(null, 1, 1);
		assertEquals(1, ((DetailAct) next(list)).getIntent().getIntExtra("position", -1));
		clickText(list, R.string.carousel);
		assertTrue(next(list) instanceof CarouselAct);
		click(list, R.id.bar_search);
		SearchAct search = next(list);
		clickText(search, R.string.carousel);
		assertTrue(next(next(search)) instanceof CarouselAct);
		((TextView) search.findViewById(R.id.txt_cosa)).setText("Museum");
		((TextView) search.findViewById(R.id.txt_dove)).setText("Rosetta");
		click(search, R.id.btnCerca);
		ResultAct none = next(search);
		clickText(none, R.string.carousel);
		assertEquals(0, ((Carousel) ((CarouselAct) next(none)).findViewById(R.id.carousel)).getCount());
	}

	private static ViewGroup arFrame(Activity ar) {
		// The AR screen's content view has a frame as its first child, holding the camera view and
		// the marker column.
		return (ViewGroup) ((ViewGroup) ar.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The AR screen's markers, one label each, in a column that scrolls. */
	private static ViewGroup arMarkers(Activity ar) {
		// The frame's child 1 is the scrolling container, and its first child holds the labels.
		return (ViewGroup) ((ViewGroup) arFrame(ar).getChildAt(1)).getChildAt(0);
	}

	@Test
	public void arFromHomeListAndSearchShowsUpToTwelveMarkersOpensDetailAndReleasesTheCamera() {
		offline();
		App.loc = capri();
		SensorManager sm = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		HomeAct home = launchToHome();
		ResultAct list = openCategory(home, 0);
		clickText(list, R.string.ar_short);
		// The first category's list shows all 8 of its results as markers. The AR screen opened
		// from search shows 12.
		assertEquals(8, arMarkers(next(list)).getChildCount());
		click(list, R.id.bar_search);
		SearchAct search = next(list);
		clickText(search, R.string.ar);
		assertEquals(12, arMarkers(next(next(search))).getChildCount());

		clickText(home, R.string.ar);
		ResultAct around = next(home);
		// The AR activity is built from the intent that the around list started, so the controller
		// can later pause, stop and destroy it.
		ActivityController<ARAct> ar = Robolectric.buildActivity(ARAct.class, shadowOf(around).getNextStartedActivity()).setup();
		ViewGroup markers = arMarkers(ar.get());
		// There are 30 results but only 12 markers: the first 12, in list order.
		assertEquals(30, App.result.size());
		assertEquals(12, markers.getChildCount());
		for (int i = 0; i < 12; i++)
			assertEquals(App.result.get(i).getName(), ((TextView) markers.getChildAt(i)).getText().toString());
		assertReachable(markers.getChildAt(11));
		markers.getChildAt(11).performClick();
		assertEquals(11, ((DetailAct) next(ar.get())).getIntent().getIntExtra("position", -1));
		View camera = arFrame(ar.get()).getChildAt(0);
		// The camera view listens to the sensor manager, and that includes the accelerometer.
		assertTrue(shadowOf(sm).hasListener((CustomCameraView) camera));
		// facing down (accelerometer z > 0) flips the inclination's sign
		Sensor down = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		assertTrue(shadowOf(sm).hasListener((CustomCameraView) camera, down));
		// Resetting both static fields makes the check depend only on the two events that follow.
		CustomCameraView.aboveOrBelow = CustomCameraView.inclination = 0;
		((CustomCameraView) camera).onSensorChanged(SensorEventBuilder.newBuilder(down, new float[] { 0, 0, 9.8f }).build());
		((CustomCameraView) camera).onSensorChanged(SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[] { 0, 0, 10 }).build());
		// With the accelerometer's z at 9.8, above 0, the orientation event's inclination comes
		// out as -0.5.
		assertEquals(-0.5f, CustomCameraView.inclination, 1e-4);
		// Destroying the activity removes the camera's sensor listener and exactly one
		// location-update listener.
		int located = shadowOf(lm).getLocationUpdateListeners().size();
		ar.pause().stop().destroy();
		assertFalse(shadowOf(sm).hasListener((CustomCameraView) camera));
		assertEquals(located - 1, shadowOf(lm).getLocationUpdateListeners().size());
		// the AR view stays the gallery's scope: a category opens it, and it searches first
		assertEquals(7, arMarkers(openCategory(home, 1)).getChildCount());
		// as the list's AR button opens it, with no extras: a search around
		App.result = null;
		// With App.result cleared, the screen runs its own search around and still shows 12
		// markers.
		assertEquals(12, arMarkers(start(new android.content.Intent(context(), ARAct.class))).getChildCount());
	}
}
