/*
 * Shows the current search results in a wrapping carousel. It extends App, which supplies the
 * result list, the search call and the navigation helpers. On creation it either runs a search or,
 * when results are already held, builds the carousel at once through searchCallback. Tapping an
 * item opens WikiAct for id 0 or DetailAct otherwise, passing the result's position.
 */
package itn.mycapri.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.CarouselAdapter;
import itn.mycapri.stuff.carousel.Carousel;

public class CarouselAct extends App {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.carousel);
		
		super.onCreate(savedInstanceState);
		initTop();
		initBar();
		enableHome();
		enableBack();
		enableMap();
		
		// Results kept from an earlier search are shown without searching again.
		if (result == null) {
			doSearch();
		} else {
			searchCallback();
		}
	}
	
	@Override
	protected void searchCallback() {
		Carousel c = (Carousel) findViewById(R.id.carousel);
		
		c.setAdapter(new CarouselAdapter(this, R.layout.carousel_row));
		c.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The carousel reports virtual positions, and the modulo maps them back to a
				// result index: position 1003 with 10 results gives index 3.
				int pos = position % result.size();
				ResultItem item = result.get(pos);
				
				Intent intent = null;
				if (item.getId() == 0) {
					intent = new Intent(CarouselAct.this, WikiAct.class);
				} else {
					intent = new Intent(CarouselAct.this, DetailAct.class);
				}
				intent.putExtra("position", pos);
				
				startActivity(intent);
			}
		});
		// start in the middle of the wrapping list, aligned to the first result
		if (result.size() > 0)
			c.setSelection(Integer.MAX_VALUE/result.size()/2 * result.size());
	}
	
	/**
	 * The View argument is unused; it only matches the signature of a layout onClick handler.
	 */
	public void backToSearch(View v) {

		switchMode(ResultAct.class);
	}
}
