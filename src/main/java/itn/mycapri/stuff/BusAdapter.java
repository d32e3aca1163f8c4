/*
 * Fills one row per XML element from the layout resource given at construction, reusing a recycled
 * row when one is passed in. Each row shows the element's time, a description line and a note. The
 * time is wrapped in bold tags when the osp child is "1". The description line joins descrizione
 * and compagnia. The note area is collapsed when the note is empty.
 */
package itn.mycapri.stuff;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import itn.mycapri.R;

import java.util.List;

import org.jdom.Element;

public class BusAdapter extends BaseAdapter {
	
	private List<Element> list;
	private LayoutInflater inflater;
	private final Context context;
	private int convertViewR;
	
	public BusAdapter(Context c, int convertViewR, List<Element> list){
		this.context = c;
		this.convertViewR = convertViewR;
	    this.list = list;
	    this.inflater = LayoutInflater.from(c);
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
	public View getView(int position, View cv, ViewGroup parent) {
		View v = cv;
	    if (v == null)
	        v = (LinearLayout) inflater.inflate(convertViewR, null, false);
	    boolean bold = false;
        Element obj = list.get(position);
        
        // osp may be absent, so it is checked for null before comparing, and any value other than
        // "1" leaves the time in normal weight.
        if(obj.getChildText("osp") != null && obj.getChildText("osp").equals("1"))
        	bold = true;
        
        String stime = obj.getChildText("time");
        String sall = obj.getChildText("descrizione");
        // The separator is added only after a non-empty description: "A" and "B" give "A | B",
        // while "" and "B" give just "B".
        if(!sall.equals(""))
        	sall += " | ";
        sall += obj.getChildText("compagnia");
        String snote = obj.getChildText("note");
        
        
        if(bold){
        	stime = "<b>" + stime + "</b>";
        }
        
        View noteL = v.findViewById(R.id.layout_note);
        
        TextView all = (TextView) v.findViewById(R.id.txt_descrizione);
        TextView time = (TextView) v.findViewById(R.id.txt_time);
        TextView note = (TextView) v.findViewById(R.id.txt_note);
        
        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier item. GONE also removes the note's space from the row.
        if(snote.equals(""))
        	noteL.setVisibility(View.GONE);
        else
        	noteL.setVisibility(View.VISIBLE);
        	
        note.setText(snote);
        // Only the time goes through Html.fromHtml, so the added bold tags render. The description
        // and note are set as plain text.
        time.setText(Html.fromHtml(stime));
    	all.setText(sall);	
	    
	    return v;
	}

}
