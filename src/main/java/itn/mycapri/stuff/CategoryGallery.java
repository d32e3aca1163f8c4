/*
 * Gallery that scales each child about its centre by a factor its adapter gives for whether the
 * child is selected and for its distance from the selection. Every constructor turns static
 * transformations on, so the framework asks getChildStaticTransformation for each child it draws.
 * The adapter must be a CarouselAdapter or a CategoryImageAdapter; any other adapter throws
 * ClassCastException at the second cast.
 */
package itn.mycapri.stuff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery that draws each child scaled by its adapter's getScale(focused, offset), offset being
 * the steps from the selected item.
 */
public class CategoryGallery extends Gallery {

	public CategoryGallery(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public CategoryGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public CategoryGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// The offset is signed. With item 5 selected, the child at position 7 gets 2 and the child
		// at 3 gets -2.
		int offset = getPositionForView(child) - getSelectedItemPosition();
		boolean focused = child == getSelectedView();
		// The CarouselAdapter test comes first; every other adapter is cast to
		// CategoryImageAdapter.
		float scale = getAdapter() instanceof CarouselAdapter ? ((CarouselAdapter) getAdapter()).getScale(focused, offset)
				: ((CategoryImageAdapter) getAdapter()).getScale(focused, offset);
		// The transformation is cleared before the new matrix is set, so no scale from an earlier
		// frame builds up.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// Scaling about the child's centre keeps it in its place: a 100-wide child at 0.8 loses 10
		// px on each side.
		t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
