/*
 * Binds a list of XML elements to thumbnail cells, one per element, inflating the layout given at
 * construction when no recycled cell is supplied. Each cell's thumb ImageView is handed to the
 * ImageThreadloader together with the element's thumb attribute, and the loader fills the image.
 */
package itn.mycapri.stuff;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrorix.android.media.DrawableManager;
import com.alrorix.android.media.ImageThreadloader;

import itn.mycapri.R;

import java.util.List;

import org.jdom.Element;

public class GalleryAdapter extends BaseAdapter {
	
	private List<Element> list;
	private LayoutInflater inflater;
	private DrawableManager dm;
	private ImageThreadloader itl;
	private Activity ctx;
	private int convertViewR;
	
	public GalleryAdapter(Activity ctx, int convertView, List<Element> list){
		this.ctx = ctx;
		// One loader is created per adapter and shared by all its cells.
		itl = new ImageThreadloader(ctx);
	    this.list = list;
	    this.convertViewR = convertView;
	    dm = new DrawableManager();
	    inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent){
	    Element obj = list.get(position);
	    View v = cv;
	    if (v == null){
	        v = (LinearLayout) inflater.inflate(convertViewR, null);
	    }
	    
	    ImageView is = (ImageView) v.findViewById(R.id.thumb);
	    // A recycled cell gets a new request carrying the current element's thumb attribute, so
	    // the reused view is pointed at the element now at this position.
	    itl.loadImage(obj.getAttributeValue("thumb"), is);
	    
	    return v;
	}

}
