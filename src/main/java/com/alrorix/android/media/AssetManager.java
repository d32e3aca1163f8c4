/*
 * Opens files from the app's assets folder and decodes them as bitmaps. getStream prints and
 * swallows any open error and returns null, which loadImage passes on to BitmapFactory; the stream
 * is closed after decoding.
 */
package com.alrorix.android.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetManager
{

	public static InputStream getStream(Activity activity, String path)
	{
		return getStream(activity.getBaseContext(), path);
	}

	public static InputStream getStream(Context context,String path)
	{
		InputStream stream = null;
		try
		{
			stream = context.getAssets().open(path);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return stream;
	}

	public static Bitmap loadImage(Activity activity, String image)
	{
		InputStream stream = getStream(activity,image);
		Bitmap bm = BitmapFactory.decodeStream(stream);
		try { if (stream != null) stream.close(); } catch (IOException e) {}
		return bm;
	}
}
