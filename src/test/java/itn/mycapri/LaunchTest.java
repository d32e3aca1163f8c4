/*
 * Tests what an offline launch shows: the category gallery and its label in English and in
 * Italian, the disabled bar buttons, and how the category strip reacts to scrolling and to missing
 * categories. assertHomeShows reads the gallery's view at a position that is a multiple of the
 * category count and expects it to name the first category. It also checks that home, back and
 * search are disabled on the home screen.
 */
package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrorix.android.layout.ObservableScrollView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import itn.mycapri.act.HomeAct;
import itn.mycapri.gui.CategoryImage;

public class LaunchTest extends AppTestCase {

	private static void assertHomeShows(HomeAct home, String first, String label) {
		Gallery gallery = (Gallery) home.findViewById(R.id.topGallery);
		int size = itn.mycapri.Config.categories.size();
		// Position size * 1000 must give the first category, the same image FacebookTest picks to
		// reach Restaurants.
		CategoryImage image = (CategoryImage) gallery.getAdapter().getView(size * 1000, null, gallery);
		assertEquals(first, image.getCategoryName());
		assertEquals(label, ((TextView) home.findViewById(R.id.categoryText)).getText().toString());
		assertFalse(home.findViewById(R.id.bar_home).isEnabled());
		assertFalse(home.findViewById(R.id.bar_back).isEnabled());
		assertFalse("offline: no search", home.findViewById(R.id.bar_search).isEnabled());
	}

	@Test
	public void offlineLaunchOpensHomeWithBundledCategoriesInEnglish() {
		offline();
		HomeAct home = launchToHome();
		assertEquals(7, itn.mycapri.Config.categories.size());
		// The label is the category at App.categoryIndex modulo the 7 bundled categories.
		assertHomeShows(home, "Restaurants", itn.mycapri.Config.categories.get(App.categoryIndex % 7).getName());
	}

	@Test
	public void theCategoryStripScrollsOnAndStaysEmptyWithNoCategoriesOnAnUprightScreen() {
		offline();
		HomeAct home = launchToHome();
		// The strip behaviour below holds for this upright, narrow screen.
		assertTrue(App.isPortrait(home) && !App.isWide(home));
		ObservableScrollView strip = new ObservableScrollView(home);
		strip.addView(new LinearLayout(home));
		// A 100-pixel horizontal scroll on an empty strip makes GestoreScroll fill it with 14
		// children, while the label stays "Restaurants".
		new App.GestoreScroll(home).onScrollChanged(strip, 100, 0, 0, 0);
		assertEquals(14, ((LinearLayout) strip.getChildAt(0)).getChildCount());
		assertEquals("Restaurants", ((TextView) home.findViewById(R.id.categoryText)).getText().toString());
		// With the categories set to null, initTop leaves the gallery with no children instead of
		// throwing.
		itn.mycapri.Config.categories = null;
		App.initTop(home);
		idle();
		assertEquals(0, ((Gallery) home.findViewById(R.id.topGallery)).getChildCount());
	}

	@Test
	@Config(qualifiers = "it")
	public void offlineLaunchShowsItalianNamesWithAnItalianLocale() {
		offline();
		HomeAct home = launchToHome();
		assertHomeShows(home, "Ristoranti", itn.mycapri.Config.categories.get(App.categoryIndex % 7).getName());
		assertEquals("Musei e Monumenti", itn.mycapri.Config.categories.get(4).getName());
	}
}
