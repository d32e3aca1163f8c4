/*
 * Binds ResultItem objects to list rows showing name, microcategory, a category icon and a
 * distance with its unit. Two extra images are shown only for items whose isInserzionista() is
 * true. The distance string is parsed to a number, converted to metres when under 1, and printed
 * either as an integer or with up to two decimals in the default locale.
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

import com.alrorix.android.utils.NumberUtils;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;

import java.text.NumberFormat;
import java.util.List;

public class ResultAdapter extends BaseAdapter {
	
	private List<ResultItem> objects;
	private LayoutInflater inflater;
	private final Activity context;
	private int convertViewR;
	
	public ResultAdapter(Activity c, int convertViewR, List<ResultItem> objects) {
		this.context = c;
		this.convertViewR = convertViewR;
	    this.objects = objects;
	    this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int pos) {
		return objects.get(pos);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}


	@Override
	public View getView(int position, View cv, ViewGroup parent) {
	    if (cv == null) 
	        cv = (LinearLayout) inflater.inflate(convertViewR, null);
	    
        ResultItem obj = objects.get(position);
        TextView name = (TextView) cv.findViewById(R.id.resultName);
        TextView cat = (TextView) cv.findViewById(R.id.resultCategory);
        TextView km = (TextView) cv.findViewById(R.id.resultKm);
        ImageView img = (ImageView) cv.findViewById(R.id.resultImage);
        ImageView cons = (ImageView) cv.findViewById(R.id.consigliato);
        ImageView minisite = (ImageView) cv.findViewById(R.id.img_minisite);
        
        double distance = NumberUtils.toDouble(obj.getDistance());
        String type = "km";
        
        // Values under 1 are turned into metres: 0.35 becomes 350 mt.
        if(distance < 1){
        	distance *= 1000;
        	type = "mt";
        }
        else if(obj.getWeb() != null && obj.getWeb().indexOf("wiki") != -1){
        	type = "mt";
        }
        	
        
        String strDistance;
        
        // Whole numbers and every mt value are printed by truncating to int: 350.7 mt shows as
        // 350. Other values keep up to two decimals, so 1.236 shows as 1.24, written with the
        // locale's decimal separator.
        if((int)distance == distance || type.equals("mt")){        	
        	strDistance = new StringBuilder().append((int)distance).toString();
        }
        else{
        	NumberFormat nf = NumberFormat.getInstance();
        	nf.setMaximumFractionDigits(2);
        	
        	strDistance = nf.format(distance);
            
        } 

        // The field is blank whenever the raw distance string is empty, whatever number was parsed
        // from it.
        if(obj.getDistance().equals(""))
	    	km.setText("");
	    else
	    	km.setText(strDistance + " " + type + " ");
        
        name.setText(obj.getName());
        cat.setText(obj.getMicrocategory());
        
        App.setCategoryDrawable(img, App.getCategory(obj.getCategory(), context), context);
        
        // Both branches set visibility explicitly because a recycled row may carry the previous
        // item's state.
        if(!obj.isInserzionista()){
        	cons.setVisibility(View.GONE);
        	minisite.setVisibility(View.GONE);
        }
        else{
        	cons.setVisibility(View.VISIBLE);
        	minisite.setVisibility(View.VISIBLE);
        }
	    
	    return cv;
	}

}
