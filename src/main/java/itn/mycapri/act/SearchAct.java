/*
 * Collects a "what"/"where" text search, with category suggestions, and launches result screens.
 * Each launch clears the shared result list so that ResultAct searches anew. The carousel and AR
 * buttons need a known location. They pass the target class in the "view" extra, and ResultAct
 * switches to that class once the search of all items ends.
 */
package itn.mycapri.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorix.android.layout.ButtonEmulator;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.R;
import itn.mycapri.stuff.SearchCategoryAdapter;

public class SearchAct extends App {

	private AutoCompleteTextView txt_cosa;
	private TextView txt_dove;

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean supRetVal = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, "Back");
		return supRetVal;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_form);

		initBar();
		initTop();
		enableBack();
		enableHome();
		disableSearch();

		ImageView img = (ImageView) findViewById(R.id.btnCerca);
		txt_cosa = (AutoCompleteTextView) findViewById(R.id.txt_cosa);
		txt_cosa.setAdapter(new SearchCategoryAdapter(this,	Config.microCategories));
		txt_dove = (TextView) findViewById(R.id.txt_dove);

		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonEmulator.emulateClick((ImageView) v);

				// Concatenation copies the editable text into a plain String, which is empty when
				// nothing was typed.
				String cosa = ""+txt_cosa.getText();
				String dove = ""+txt_dove.getText();
				result=null;
				Intent i = new Intent(SearchAct.this, ResultAct.class);
				i.putExtra("mode", "text");
				i.putExtra("txtCosa", cosa);
				i.putExtra("txtDove", dove);
				// Resetting the offset makes a new query start from its first page.
				metaStart=0;
				startActivity(i);
			}
		});

	}

	public void startCarousel(View v){
		// Without a location fix, only a waiting message is shown.
		if (loc == null) {		
			Toast t = Toast.makeText(this,	getString(R.string.waiting_gps), 500);
			t.show();
		}else{
			result=null;
			Intent i = new Intent(this, ResultAct.class);
			i.putExtra("mode", "all");
			// ResultAct passes this string to Class.forName; for a top-level class the canonical
			// name is the form that call accepts.
			i.putExtra("view",CarouselAct.class.getCanonicalName());
			// Coordinates travel as strings, which matches the getStringExtra calls ResultAct uses
			// to forward them.
			i.putExtra("lon", ""+loc.getLongitude());
			i.putExtra("lat", ""+loc.getLatitude());
			startActivity(i);
		}	
	}

	public void startAr(View v){
		if (loc == null) {		
			Toast t = Toast.makeText(this,	getString(R.string.waiting_gps), 500);
			t.show();
		}else{
			result=null;
			Intent i = new Intent(this, ResultAct.class);
			i.putExtra("mode", "all");
			i.putExtra("view",ARAct.class.getCanonicalName());
			i.putExtra("lon", ""+loc.getLongitude());
			i.putExtra("lat", ""+loc.getLatitude());
			startActivity(i);
		}	
	}
}
