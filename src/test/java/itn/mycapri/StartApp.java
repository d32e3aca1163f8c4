package itn.mycapri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import itn.mycapri.act.HomeAct;
import replacement.ServiceReplacement;

/**
 * The start: the server replacement runs, the launcher starts SplashAct, and each screen the app
 * opens is followed until the home screen shows; each screen is written as a PNG under
 * target/screens. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws IOException {
		ServiceReplacement.start();
		Activity screen = start(launcherIntent());
		for (int n = 1; ; n++) {
			screenshot(screen, n);
			if (screen instanceof HomeAct)
				break;
			idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null)
				throw new AssertionError(screen.getClass().getSimpleName() + " opened nothing");
			screen = start(next);
		}
	}

	static void screenshot(Activity a, int n) throws IOException {
		View v = a.getWindow().getDecorView();
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + f.getAbsolutePath());
	}
}
