package com.alrorix.android.media;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageThreadloader under the name the detail screen uses.
 */
public class ImageLoader extends ImageThreadloader {

	public ImageLoader(Context context) {
		super(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		loadImage(url, imageView);
	}
}
