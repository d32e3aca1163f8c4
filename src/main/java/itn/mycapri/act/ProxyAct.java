/*
 * Opens the detail screen for a single item whose id arrives as an intent extra. After a 1.5 s
 * splash delay, the id is looked up in the background and the result replaces the shared
 * App.result list. DetailAct is then started on position 0 of that list.
 */
package itn.mycapri.act;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.Searcher;

import java.util.ArrayList;

public class ProxyAct extends Activity {

	private String id;
	private String text;
	private String family;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);

		Handler h = new Handler();
		// Without an "id" extra, search() is never called and the splash stays on screen.
		h.postDelayed(new Runnable() {
			
			public void run() {
				if (ProxyAct.this.getIntent().getExtras()!=null && ProxyAct.this.getIntent().getExtras().containsKey("id")) {
					id=ProxyAct.this.getIntent().getExtras().getString("id");
					search();
				} 
			}
		}, 1500);

	}



	private void search() {
		// Cleared first, so the shared list no longer holds the previous search while the lookup
		// runs.
		App.result=new ArrayList<ResultItem>();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... v) {
				App.metaOrder="distanza";
				if (id!=null) {
					System.out.println("Cerco ID "+id);
					App.result = Searcher.searchId(id,ProxyAct.this);
					System.out.println("Trovato "+App.result);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void v2) {
				System.out.println("On Post");
				finish();
				Intent i  = new Intent(ProxyAct.this, DetailAct.class);
				System.out.println(App.result);
				// DetailAct reads the item at this index of App.result, the list searchId just
				// filled.
				i.putExtra("position", 0);
				startActivity(i);
			}

		}.execute((Void[]) null);
	}
}
