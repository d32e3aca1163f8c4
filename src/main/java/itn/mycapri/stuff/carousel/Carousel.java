/*
 * The results carousel adds nothing to CategoryGallery, and its constructors only pass their
 * arguments on. Its scaling therefore comes from its adapter, which must be a CarouselAdapter or a
 * CategoryImageAdapter.
 */
package itn.mycapri.stuff.carousel;

import android.content.Context;
import android.util.AttributeSet;

import itn.mycapri.stuff.CategoryGallery;

/**
 * The results carousel: a gallery scaled by its CarouselAdapter.
 */
public class Carousel extends CategoryGallery {

	public Carousel(Context context) {
		super(context);
	}

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Carousel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
