/*
 * Drives an autocomplete dropdown over a lowercase copy of the given strings. Its filter puts
 * entries that start with the typed text ahead of entries that merely contain it. getCount and
 * getItem read from the list field, which publishResults replaces with each filter result. The
 * first filtering call saves the full list in orig, so every later filter searches the full list
 * rather than the previous result.
 */
package itn.mycapri.stuff;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.Vector;

public class SearchCategoryAdapter extends ArrayAdapter<String> implements Filterable {
	
	private Context _context;
	private Vector<String> orig;
	private Vector<String> list;
	private SearchCategoryFilter filter;
	
	public SearchCategoryAdapter(Context context, String[] list){
		super(context, android.R.layout.simple_dropdown_item_1line, list);
		this._context = context;
		this.list = new Vector<String>();
		for(String l : list){
			// Entries are stored lowercased, so the dropdown shows them in lower case. Matching
			// below lowercases both sides anyway.
			this.list.add(l.toLowerCase());
		}
		filter = new SearchCategoryFilter();
	}

	@Override
	public int getCount() {
		// list becomes null after a null constraint is filtered, since the results then carry no
		// values; in that case the count is 0.
		return list != null ? list.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
    public Filter getFilter() {		
        return filter;
    }

	private class SearchCategoryFilter extends Filter {
       public SearchCategoryFilter(){
    	    super();
       }

       @Override
       protected FilterResults performFiltering(CharSequence constraint) {
           FilterResults oReturn = new FilterResults();
           Vector<String> results = new Vector<String>();
           Vector<String> contained = new Vector<String>();
           
           if (orig == null)
               orig = list;
           
           if (constraint != null) {
               if (orig != null && orig.size() > 0) {
                   // prefix matches first, then entries containing the text
                   for (final String l : orig) {
                       // Matching ignores case. Typing "ba" over "bar", "kebab" and "pizza" yields
                       // "bar" from the prefix pass and then "kebab" from the contains pass.
                       if (l.toLowerCase().startsWith(constraint.toString().toLowerCase())){
                    	   results.add(l);
                       }
                       else if(l.toLowerCase().indexOf(constraint.toString().toLowerCase()) != -1){
                        	  contained.add(l);
                       }
                   }
                   results.addAll(contained);
               }
               
               oReturn.values = results;
           }
           
           
           return oReturn;
       }

       @Override
       protected void publishResults(CharSequence constraint, FilterResults results) {
           
    	   // The shown list is swapped for the filter's vector, or null, and notifyDataSetChanged
    	   // makes the dropdown re-read getCount and getItem.
    	   list = (Vector<String>)results.values;
           notifyDataSetChanged();
       }
	}

}
