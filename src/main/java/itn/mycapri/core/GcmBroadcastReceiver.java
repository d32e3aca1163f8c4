package itn.mycapri.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SplashAct;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.Searcher;

import java.util.ArrayList;

/**
 * Turns a push message into a notification; action_code picks the screen it opens.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	protected Context context;
	protected PushManager pm;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		pm = new PushManager(context);
		Bundle extras = intent.getExtras();

		String code = extras.getString("action_code");
		String val = extras.getString("par_value");

		if(extras.containsKey("sound")){
			String sound=extras.getString("sound");
			// getIdentifier returns 0 for an unknown name, and setSound then uses the default
			// tone.
			pm.setSound(context.getResources().getIdentifier(sound, "raw", context.getPackageName()));
		}
		
		

		for (String k : extras.keySet()) {
			System.out.println(k+":"+extras.getString(k));
		}
		
		pm.setText(extras.getString("message"));

		// With no action code, the splash screen opens; openitem also passes the id and the proxy
		// flag.
		if (code == null) {
			pm.setIntent(new Intent(context, SplashAct.class));
			ready();
		} else if (code.equals("openitem")) {
			Intent i = new Intent(context, SplashAct.class);
			i.putExtra("id", val);
			i.putExtra("proxy", "1");
			pm.setIntent(i);
			ready();
		} else if (code.equals("opencategory")) {
			// Category and search pushes notify only after the search ends, so App.result is
			// filled when ResultAct opens; the intent carries the search, so ResultAct runs it
			// again when App.result is null.
			Intent i = new Intent(context, ResultAct.class);
			i.putExtra("mode", "category");
			i.putExtra("categoryId", val);
			pm.setIntent(i);
			search(null, val, null);
			

		} else if (code.equals("dosearch")) {
			Intent i = new Intent(context, ResultAct.class);
			i.putExtra("mode", "text");
			i.putExtra("txtCosa", "");
			i.putExtra("txtDove", val);
			pm.setIntent(i);
			search(null, null, val);

		}


	}

	private void search(final String id, final String family, final String text) {
		// With no screen of the app run in this process there is no config or position to
		// search with: the notification shows at once, and the tap's ResultAct searches.
		if (Config.categories == null) {
			ready();
			return;
		}
		// Cleared first, so a search that finds nothing leaves no earlier results.
		App.result = new ArrayList<ResultItem>();
		// The broadcast stays open until the search ends and the notification is posted.
		final PendingResult pending = goAsync();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Results of a pushed search are always ordered by distance.
				App.metaOrder = "distanza";
				if (id != null) {
					App.result = Searcher.searchId(id, context);
				} else if (family != null) {
					App.result = Searcher.searchCategory(family, context);
				} else if (text != null) {
					App.result = Searcher.searchText("", text, context);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void params) {
				
				System.out.println("On Post");
				pm.launch();
				pending.setResultCode(Activity.RESULT_OK);
				pending.finish();
			}
		}.execute((Void) null);

	}

	public void ready() {
		pm.launch();
		setResultCode(Activity.RESULT_OK);
	}

}
