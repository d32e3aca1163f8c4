/*
 * Lists search results with ordering, paging and a favorites variant, using the shared result list
 * and paging counters inherited from App. onCreate either runs a search or reuses the cached list.
 * In both cases searchCallback then builds the screen, or hands off to the activity class named in
 * the "view" extra. Changing the order or page never updates this screen in place: _orderBy clears
 * the cache and starts a fresh ResultAct with the same extras, which searches again.
 */
package itn.mycapri.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import flexjson.JSONSerializer;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.ResultAdapter;

public class ResultAct extends App {

	private ListView listView ;
	private int currPage;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_ricerca);

		extras = getIntent().getExtras( );
		// A null shared result means a new search is needed. Otherwise the cached list is shown
		// directly, and kept as this screen's items.
		if (result==null) {	
			doSearch();
		}else{
			items = result;
			searchCallback();
		}
	}

	@Override
	public void searchCallback() {

		boolean switched=false;

		// Controlla lo switch della vista
		if (getIntent().getExtras().getString("view")!=null) {
			try{
				Class<?> c = Class.forName(getIntent().getExtras().getString("view"));
				switchMode(c);
				finish();
				switched=true;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!switched) { 

			setContentView(R.layout.search);
			listView=  (ListView) findViewById(R.id.result);

			displayCategory();

			if ("nome".equals(getIntent().getStringExtra("order"))) {
				((ImageView)findViewById(R.id.order_distance)).setImageResource(R.drawable.distanza_off);
				((ImageView)findViewById(R.id.order_name)).setImageResource(R.drawable.nome_on);
			}else{
				((ImageView)findViewById(R.id.order_distance)).setImageResource(R.drawable.distanza_on);
				((ImageView)findViewById(R.id.order_name)).setImageResource(R.drawable.nome_off);
			}

			// Back is hidden only on the first page, where metaStart is 0.
			if (metaStart!=0)
				findViewById(R.id.paging_back).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.paging_back).setVisibility(View.GONE);
			
			
			// Next shows while a later page exists: with limit 20 and total 50, start 20 gives 40
			// < 50 (shown) and start 40 gives 60 (hidden).
			if (metaStart+metaLimit<metaTotal)
				findViewById(R.id.paging_next).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.paging_next).setVisibility(View.GONE);

			initBar();
			initTop();
			enableBack();
			enableHome();

			// Favorites tab
			if ("prefs".equals(getIntent().getStringExtra("mode"))) {
				findViewById(R.id.layout_favorites).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_paging).setVisibility(View.GONE);

			}else{
				findViewById(R.id.layout_favorites).setVisibility(View.GONE);
				findViewById(R.id.layout_paging).setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Shifts the offset by one page, then restarts with the current order so the new offset is
	 * searched.
	 */
	public void nextPage(View v){
		metaStart+=metaLimit;
		_orderBy(getIntent().getStringExtra("order"));
	}

	public void prevPage(View v){
		// Only reachable through the back button, which is hidden at offset 0.
		metaStart-=metaLimit;
		_orderBy(getIntent().getStringExtra("order"));

	}

	public void _orderBy(String what) {
		// Clearing the cache makes the new instance's onCreate call doSearch instead of reusing
		// this list.
		result=null;
		// Carries the mode, category, text and coordinate extras to a new instance, then this one finishes.
		Intent i = new Intent(this, ResultAct.class);
		i.putExtra("mode", getIntent().getStringExtra("mode"));
		i.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
		i.putExtra("txtCosa", getIntent().getStringExtra("txtCosa"));
		i.putExtra("txtDove", getIntent().getStringExtra("txtDove"));
		i.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
		i.putExtra("lat", getIntent().getStringExtra("lat"));
		i.putExtra("lon", getIntent().getStringExtra("lon"));
		i.putExtra("order", what);
		startActivity(i);
		finish();
	}

	public void orderByName(View v){
		_orderBy("nome");
	}

	public void orderByDistance(View v){
		_orderBy("distanza");
	}


	public void startAR(View v){

		Intent i = new Intent(this,ARAct.class);
		startActivity(i);
	}

	public void startCarousel(View v){
		switchMode(CarouselAct.class);
	}


	/**
	 * Another screen may have replaced the shared list while this one was stopped. Restoring this
	 * instance's items keeps the adapter and the click positions pointing at the list on screen.
	 */
	protected void onRestart() {
		super.onRestart();
		initTop();			
		initBar();
		System.out.println(result);
		System.out.println(items);
		result=this.items;
	}

	private void displayCategory() {

		TextView label = (TextView) findViewById(R.id.categoryText);
		label.setText(extras.getString("categoryName"));

		// The adapter and the click handler both read App.result, so a clicked position indexes
		// the same list that is shown.
		ListAdapter list= 	new ResultAdapter(this, R.layout.result_row, App.result);
		listView.setAdapter(list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ResultItem o = App.result.get(position);

				new JSONSerializer().serialize(o);

				Intent intent;

				// An id of 0 sends the entry to WikiAct, which shows its web page; other ids open
				// DetailAct. Both read the item back through "position".
				if (o.getId()==0) {
					intent  = new Intent(ResultAct.this, WikiAct.class);
				}else{
					intent  = new Intent(ResultAct.this, DetailAct.class);
				}
				intent.putExtra("position", position);
				startActivity(intent);

			}		
		});

	}
}
