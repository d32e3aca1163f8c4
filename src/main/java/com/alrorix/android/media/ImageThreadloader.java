/*
 * Loads remote images into ImageViews off the UI thread, optionally through a file cache in
 * app-private storage. loadImage stores the layout params on the loader and starts a
 * DrawableDownLoaderTask. The task's background step calls loadImageFromUrl, and its UI step sets
 * the drawable and, with autoSize, resizes the view. The layoutParams field is shared, so a task
 * reads whatever the latest loadImage call stored, not necessarily its own.
 */
package com.alrorix.android.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.alrorix.android.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ImageThreadloader {

	private Context context;
	private boolean cache;
	private boolean autoSize;
	
	private Object layoutParams;
	
	public ImageThreadloader(Context context, boolean loadFromCache) {
		this.cache = loadFromCache;
		this.context = context;
	}
	
	public ImageThreadloader(Context context, boolean loadFromCache, boolean autoSize) {
		this.cache = loadFromCache;
		this.context = context;
		this.autoSize = autoSize;
	}
	
	/**
	 * Caching is on and autoSize off by default; the two-argument constructor also leaves autoSize
	 * false.
	 */
	public ImageThreadloader(Context context) {
		this(context,  true);
	}

	
	public Drawable loadImageFromUrl(String url) {
		InputStream is = null;
		// the cache file name is the Base64 form of the URL, without slashes
		String encodedurl = Base64.encodeToString(url.getBytes(),Base64.DEFAULT);
		encodedurl = StringUtils.replaceAll(encodedurl,"/","");
		if( cache) {
			try{
				is = context.openFileInput( encodedurl);
			} catch (Exception e) {
				
			}
		}
		// With caching, a missing file is filled by downloading the URL and is then read back from
		// the file rather than from the network stream.
		if( cache) {
			if (is==null) {
				FileOutputStream fos = null;
				try {
					is = new URL(url).openStream();
					fos = context.openFileOutput( encodedurl, Context.MODE_PRIVATE);
						int bufferSize = 1024;
					    byte[] buffer = new byte[bufferSize];
					    int len = 0;
					    while ((len = is.read(buffer)) > 0) {
					        fos.write(buffer, 0, len);
					    }
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed download is not kept: the partial file is deleted and no image is returned.
					try { if (fos != null) fos.close(); if (is != null) is.close(); } catch (IOException x) {}
					is = null;
					context.deleteFile(encodedurl);
				}
				try {
					is = context.openFileInput( encodedurl);
				} catch (Exception e) {}
			} 
			
		} else {
			// Without caching, the image is read straight from the network on every call.
			try {
				is = new URL(url).openStream();
			}catch(Exception x){
				x.printStackTrace();
			}
		}
		Drawable d = Drawable.createFromStream(is, "src");
		try { if (is != null) is.close(); } catch (IOException e) {}
		return d;
	}

	public void loadImage(String imageurl, ImageView image) {
		// The view's current layout params decide which params type a resized view gets in
		// onPostExecute.
		loadImage(imageurl,image,image.getLayoutParams());
	}
	
	public void loadImage(String imageurl, ImageView image, Object layoutParams) {
		this.layoutParams = layoutParams;
		DrawableDownLoaderTask imagetask = new DrawableDownLoaderTask(image,autoSize);
		imagetask.execute(imageurl);
	}

	class DrawableDownLoaderTask extends AsyncTask<String, Void, Drawable> {
		private final WeakReference<ImageView> imageviewreference;
		private String url;
		/**
		 * This default applies only with the one-argument constructor; loadImage always passes the
		 * loader's own autoSize.
		 */
		private boolean autoSize = true;

		public DrawableDownLoaderTask(ImageView imageview) {
			imageviewreference = new WeakReference<ImageView>(imageview);
		}

		public DrawableDownLoaderTask(ImageView imageview, boolean autoSize) {
			this.autoSize = autoSize;
			imageviewreference = new WeakReference<ImageView>(imageview);
		}
		
		@Override
		protected Drawable doInBackground(String... params) {
			url = params[0];
			return loadImageFromUrl(url);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// The view is held weakly. If it was collected before the download ended, or nothing
			// was loaded, the view is left untouched.
			ImageView imageview = imageviewreference.get();
		
			if (result != null && imageview != null ) {
				 int w = result.getIntrinsicWidth();
			     int h = result.getIntrinsicHeight();
			     float density = imageview.getContext().getResources().getDisplayMetrics().density;
			     // Intrinsic size is scaled by density and rounded: 100 px at density 2.0 becomes
			     // 200.
			     w = (int) (w * density + 0.5f);
			     h = (int) (h * density + 0.5f);
				imageview.setImageDrawable(result);
				if (this.autoSize )
				{
				
					// TableRow.LayoutParams is a subclass of LinearLayout.LayoutParams, so it must
					// be tested first; any other params type leaves the view's size unchanged.
					if (layoutParams instanceof TableRow.LayoutParams)
					{
						LayoutParams params = new TableRow.LayoutParams(w,h);
						imageview.setLayoutParams( params);
					}else if (layoutParams instanceof LinearLayout.LayoutParams)
					{
						LayoutParams params = new LinearLayout.LayoutParams(w,h);
						imageview.setLayoutParams( params);
					}
				}
			}
		}
	}
}
