/*
 * Supplies images for HTML text and caches each one as a PNG file under CACHE_DIR. getDrawable
 * downloads an image only when its cache file is missing, then loads it from the file and sizes
 * it. Any failure is printed and yields null.
 */
package com.alrorix.android.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html.ImageGetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class UrlImageGetter implements ImageGetter {
	
public static String CACHE_DIR = "/sdcard/DIC/image_cache/";
	
	private String base;
	private int max;
	
	public UrlImageGetter(String base) {
		this(base,400);
	}
	
	public UrlImageGetter(String base,int max) {
		this.base = base;
		this.max = max;
	}
	
	@Override
	public Drawable getDrawable(String url) {
		Drawable d=null;
		try {
			// The cache file is named after the whole URL, URL-encoded, plus .png, so each image
			// has its own file.
			String name = URLEncoder.encode(url, "UTF-8");
			File f = new File(CACHE_DIR+name+".png");
			if(!f.exists()) {
				downloadImage(url,f);
			}
			d = Drawable.createFromPath(f.getAbsolutePath());
        	int h = d.getIntrinsicHeight()*2;
        	int w = d.getIntrinsicWidth()*2;
        	// The size is doubled and then capped at max width, keeping the ratio. For example,
        	// 300x150 becomes 600x300, and with max 400 it becomes 400x200.
        	if (w>max) {
        		h=h*max/w;
        		w=max;
        	}
        	
            d.setBounds(0, 0, w, h);
            System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	
	private void downloadImage(String url,File f) throws IOException {
		
		URL myFileUrl;
		try {
		myFileUrl = new URL(url);
		} catch (MalformedURLException ex) {
		// A URL that cannot be parsed is treated as relative and prefixed with base.
		myFileUrl = new URL(base+url);
		}
		HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
		conn.setDoInput(true);
		conn.connect();
		InputStream is = conn.getInputStream();  
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at one eighth of the width and height, so an image 1600 px wide is stored 200 px
		// wide.
		options.inSampleSize=8;
		Bitmap bm = BitmapFactory.decodeStream(is,null,options);
		is.close();
		conn.disconnect();
		if (bm == null) throw new IOException("Not an image: " + url);
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.PNG,90, out);
		out.close();
		
	} 
}
