/*
 * Feeds an endlessly scrolling strip with a snapshot of the shared App.result items taken when the
 * adapter is built. getCount reports Integer.MAX_VALUE whenever there is at least one item, and
 * getView maps each position back by modulo. For example, position 7 with 3 items shows item 1.
 * Each cell shows name, microcategory, comune, distance and a category icon, with a background
 * badge picked by drawable name. getScale shrinks neighbouring cells geometrically with their
 * distance from the centre.
 */
package itn.mycapri.stuff;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrorix.android.media.DrawableManager;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;

import java.util.Vector;

public class CarouselAdapter extends BaseAdapter {
	
	private Vector<ResultItem> list;
	private LayoutInflater inflater;
	private DrawableManager dm;
	private Activity ctx;
	private int convertViewR;
	
	public CarouselAdapter(Activity ctx, int convertView){
		this.ctx = ctx;
		list = new Vector<ResultItem>();
		// addAll copies the element references into a new Vector, so items added to or removed
		// from App.result later do not change this adapter.
		list.addAll(App.result);
		this.convertViewR = convertView;
		dm = new DrawableManager();
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent){
		if(list.size() == 0)
			return null;
		ResultItem obj = list.get(position % list.size());
	    View v = cv;
	    if (v == null){
	        v = (LinearLayout) inflater.inflate(convertViewR, null);
	    }
	    TextView name = (TextView) v.findViewById(R.id.name);
	    TextView km = (TextView) v.findViewById(R.id.distance);
	    TextView comune = (TextView) v.findViewById(R.id.comune);
	    ImageView logo = (ImageView) v.findViewById(R.id.logo);
	    LinearLayout container = (LinearLayout) v.findViewById(R.id.container);
	    TextView cat = (TextView) v.findViewById(R.id.category);
	    cat.setText(obj.getMicrocategory());
	    
	    name.setText(obj.getName());
	    comune.setText(obj.getComune());
	    
	    String strDistance = obj.getFormattedDistance();
	    
	    // An empty raw distance leaves the field blank. Otherwise the formatted text gets a
	    // trailing space.
	    if(obj.getDistance().equals(""))
	    	km.setText("");
	    else
	    	km.setText(strDistance + " ");
	    
	    // getIdentifier returns 0 when no drawable named "badge_" plus parseBadge() exists, so
	    // that case falls back to badge_altro.
	    int bg = ctx.getResources().getIdentifier("badge_"+obj.parseBadge(), "drawable", ctx.getPackageName());
	    if(bg <= 0)
	    	bg = R.drawable.badge_altro;
	    
	    App.setCategoryDrawable(logo, App.getCategory(obj.getCategory(), ctx), ctx);
	    
	    // If applying the badge throws, the container gets the altro drawable instead.
	    try{
	    	container.setBackgroundResource(bg); 
		}catch(Exception e){
			container.setBackgroundResource(R.drawable.altro); 
		}
	   
	    // The cell id is the unwrapped adapter position, which can be far larger than the list
	    // size, not the list index.
	    v.setId(position);
	    
	    
	    return v;
	}
	
	/**
	 * Returns 1/1.5^|offset|: offset 0 gives 1, ±1 gives about 0.667, ±2 gives about 0.444. The
	 * focused flag does not affect the result.
	 */
	public float getScale(boolean focused, int offset) {
	    return Math.max(0, 1.0f / (float)Math.pow(1.5, Math.abs(offset)));
	}

}
