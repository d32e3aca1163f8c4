/*
 * A Gallery that ignores fling gestures; only its three-argument constructor turns on custom child
 * drawing order.
 */
package itn.mycapri.stuff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class WebgenGallery extends Gallery {

	public int lastItem = 0;

	public WebgenGallery(Context context) {
		super(context);
	}

	public WebgenGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebgenGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false without calling super skips Gallery's own fling scrolling.
		return false;
	}
}
