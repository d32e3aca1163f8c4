/*
 * Renders a list of XML elements as rows showing a title and a publication date. Both texts are
 * parsed as HTML, so entities and inline tags in them display formatted. A recycled row is reused
 * when one is passed in, otherwise the layout given at construction is inflated.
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

import com.alrorix.android.media.ImageThreadloader;

import itn.mycapri.R;

import java.util.List;

import org.jdom.Element;

public class NewsAdapter extends BaseAdapter {
	
	private List<Element> list;
	private ImageThreadloader itl;
	private LayoutInflater inflater;
	private final Context context;
	private boolean showImages;
	private int convertViewR;
	
	public NewsAdapter(Context c, int convertViewR , List<Element> list, boolean showImages){
		this.context = c;
		itl = new ImageThreadloader(context);
	    this.list = list;
	    this.showImages = showImages;
	    this.convertViewR = convertViewR;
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
	    
        Element obj = list.get(position);
        
        String sdate = obj.getChildText("pubDate");
        String stitle = obj.getChildText("title");
        
        TextView title = (TextView) v.findViewById(R.id.txt_title);
        TextView date = (TextView) v.findViewById(R.id.txt_date);
        
        // The empty-text branches matter for recycled rows: without them, a missing title or
        // pubDate would leave the previous item's text on screen.
        if(stitle != null)
        	title.setText(Html.fromHtml(stitle));
        else
        	title.setText("");
        
        if(sdate != null)
        	date.setText(Html.fromHtml(sdate));
        else
        	date.setText("");
	    
	    return v;
	}

}
