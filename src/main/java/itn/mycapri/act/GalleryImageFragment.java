/*
 * Shows one image URL on a black page inside a WebView with built-in zoom. The URL may arrive
 * through setImage before or after inflation: it is kept in url and applied by onCreateView once
 * the view exists.
 */
package itn.mycapri.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import itn.mycapri.R;

public class GalleryImageFragment extends Fragment {

	private View view;
	private String url;
	
	 @Override
	  public View onCreateView(LayoutInflater inflater,
	      ViewGroup container,Bundle savedInstanceState) {
	    // A null container means there is no place in the layout, so no view is built and the
	    // stored url waits.
	    if (container == null) {
	      return null;
	    }

	    view = (LinearLayout)inflater.inflate(
	        R.layout.adv_gallery_full_item, container, false);
	    
	    if (url!=null)
	    	setImage(url);
	    
	    return view;
	  }

	 /**
	  * Stores url even when the view is absent; the URL is HTML-escaped before it goes into the
	  * src attribute.
	  */
	 public void setImage(String url) {
		 this.url=url;
		 if (view!=null) {
				try {
					WebView w=(WebView) view.findViewById(R.id.webView1);
					w.getSettings().setBuiltInZoomControls(true);
					String html = "<html><head><body bgcolor='#000000'><img style='margin: auto;' src='"+TextUtils.htmlEncode(url)+"' /></body></html>";
					w.loadData(html,"text/html", "utf-8");
				} catch (Exception e) {
					Log.d("CAPRI", e.getMessage(), e);
				}
			}
	 }
}
