package com.alrorix.android.layout;

/**
 * Callback for scroll changes, given the view and its new and previous x and y.
 */
public interface ScrollViewListener {
	
	void onScrollChanged(ObservableScrollView scrollView,
			int x, int y, int oldx, int oldy);

}
