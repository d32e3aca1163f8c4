/*
 * Shows a list of ResultItem places as tappable map markers. A tap either opens DetailAct for that
 * marker or, once setIndex has stored a non-negative value, finishes the host activity. The
 * constructor adds one OverlayItem per ResultItem to the inherited locations list in the same
 * order as items, so a tap index picks the matching ResultItem.
 */
package itn.mycapri.beans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.OverlayItem;
import com.alrorix.android.maps.GenericOverlay;
import com.alrorix.android.utils.MapUtils;

import itn.mycapri.OverlayListener;
import itn.mycapri.act.DetailAct;

import java.util.List;

public class MyOverlayItem extends GenericOverlay {
	/**
	 * Stays -1 until setIndex is called; any value from 0 up switches onTap to closing the
	 * activity.
	 */
	private int _index = -1;
	private Activity activity;
	private OverlayListener listener;
	private List<ResultItem> items; 
	
	public MyOverlayItem(Drawable defaultMarker,MapActivity activity,List<ResultItem> list) {
		super(boundCenterBottom(defaultMarker));
		this.marker=defaultMarker;
		this.activity=activity;
		
		for (ResultItem r : list) {
			GeoPoint g=new GeoPoint(MapUtils.getGeoPoint(r.getLat()),MapUtils.getGeoPoint(r.getLon()));
			// The marker snippet is the address, a space, the postal code, a newline, then the
			// phone number.
			locations.add(new OverlayItem(g,r.getName(),r.getIndirizzo()+" "+r.getCap()+"\n"+r.getTelefono()));
		}
		
		this.items=list;
		// Called only once locations holds an OverlayItem for every ResultItem.
		populate();

	}
	
	protected boolean onTap(int index) {
		System.out.println("tappetapperugia");
		// A listener given through setListener is kept; the default one is built only on the first
		// tap without one.
		if (listener==null) {
			listener=new OverlayListener() {
				@Override
				public void onClick(ResultItem item, int index) {
					System.out.println("onClick");
					final int iindex=index;
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Open a new Activity here
							Intent intent = new Intent(activity, DetailAct.class);
							// Pass the index of the Marker on the Intent
							intent.putExtra("position", iindex);
							// DetailAct receives the tapped marker's list position as the
							// "position" extra.
							activity.startActivity(intent);
							System.out.println("ma cumma mai?");
						}
					});
				}
			};
		};
		if(_index>=0){
			activity.finish();
			System.out.println("FINISH");
		}else{
			System.out.println("hell yeah");
			ResultItem item=items.get(index);
			listener.onClick(item,index);			
		}
		return true;
	}

	public List<ResultItem> getItems() {
		return items;
	}

	public void setItems(List<ResultItem> items) {
		this.items = items;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public OverlayListener getListener() {
		return listener;
	}

	public void setListener(OverlayListener listener) {
		this.listener = listener;
	}
	
	public void setIndex(int index){
		this._index=index;
	}
}
