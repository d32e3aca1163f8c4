package itn.mycapri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import itn.mycapri.act.HomeAct;
import itn.mycapri.gui.CategoryImage;

public class LaunchTest extends AppTestCase {

	private static void assertHomeShows(HomeAct home, String first, String label) {
		Gallery gallery = (Gallery) home.findViewById(R.id.topGallery);
		int size = itn.mycapri.Config.categories.size();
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
		assertHomeShows(home, "Restaurants", itn.mycapri.Config.categories.get(App.categoryIndex % 7).getName());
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
