/*
 * Supplies CategoryImage views for a wrapping strip built from Config.categories, copied when the
 * adapter is built; the list stays empty if that field is null. As in getCount, positions wrap by
 * modulo. Each view comes from App.getCategoryImage rather than from the recycled view. Images
 * whose isSetted() is true get density-scaled padding on the left, top and right. getScale halves
 * the size for each step of offset away from the centre.
 */
package itn.mycapri.stuff;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.beans.Categoria;
import itn.mycapri.gui.CategoryImage;

import java.util.Vector;

public class CategoryImageAdapter extends BaseAdapter {
	
	private Vector<Categoria> list;
	private Activity ctx;
	private int width;
	
	public CategoryImageAdapter(Activity ctx){
		this.ctx = ctx;
		list = new Vector<Categoria>();
		if(Config.categories != null)
			list.addAll(Config.categories);
		
		Display display = ctx.getWindowManager().getDefaultDisplay(); 
	    width = display.getWidth();
	}

	@Override
	public int getCount() {
		// Positions wrap by modulo in getView. With no categories there are no items.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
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
		// This guard keeps the modulo below from dividing by zero.
		if(list.size() == 0)
			return null;
	    int index = position % list.size();
	    CategoryImage ci = App.getCategoryImage(list.get(index), ctx);
	    if(ci.isSetted()){
	    	Resources r = ctx.getResources();
	    	// Converts dp to pixels for the screen density, truncated by the cast: at density 1.5,
	    	// 14dp becomes 21px and 10dp becomes 15px. The bottom padding stays 0.
	    	int px = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 14, r.getDisplayMetrics());
	    	int py = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
	    	ci.setPadding(px, py, px, 0);
	    }
	    
	    return ci;
	}
	
	public float getScale(boolean focused, int offset) {
	    // Returns 1/2^|offset|: offset 0 gives 1, ±1 gives 0.5, ±2 gives 0.25.
	    return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}

}
