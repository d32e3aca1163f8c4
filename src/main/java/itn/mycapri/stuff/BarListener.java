/*
 * Handles taps on the navigation bar's image buttons, sending each known button id to a screen
 * change and then rebuilding the bar and the top area. Disabled views are ignored. Every enabled
 * view first gets a visual press through ButtonEmulator, so each view this listener is attached to
 * must be an ImageView. Home finishes the current activity and then starts HomeAct, and back only
 * finishes it. Map, search, star and info start their activities on top of the current one.
 */
package itn.mycapri.stuff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.alrorix.android.layout.ButtonEmulator;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.act.CreditsAct;
import itn.mycapri.act.HomeAct;
import itn.mycapri.act.MapAct;
import itn.mycapri.act.ResultAct;
import itn.mycapri.act.SearchAct;

public class BarListener implements OnClickListener {
	
	private Activity activity;
	private int lastContentview;
	
	public BarListener(Activity context){
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		if(!v.isEnabled())
			return;
		ButtonEmulator.emulateClick((ImageView) v);
		switch (v.getId()) {
		
			case R.id.bar_home:
				activity.finish();
				Intent intent = new Intent(activity, HomeAct.class);
				activity.startActivity(intent);
				break;
			
			case R.id.bar_back:
				activity.finish();
				break;
			
			case R.id.bar_map:
				doMap();
				break;
				
			case R.id.bar_search:
				doSearch();
				break;
				
			case R.id.bar_star:
				doPrefs();
				break;
				
			case R.id.bar_info:
				doInfo();
				break;
			
			default:
				break;
		}
		
		// Runs after every enabled click, including unknown ids and clicks that just finished the
		// activity.
		App.initBar(activity);
		App.initTop(activity);

	}
	
	private void doPrefs(){
		Intent intent;
		// The favourites list is placed in the shared App.result before ResultAct starts, and the
		// intent carries mode "prefs" alongside it.
		App.result = App.getPreferitiStatic(activity).getList();
		intent = new Intent(activity, ResultAct.class);
		intent.putExtra("mode", "prefs");
		activity.startActivity(intent);
	}
	
	private void doMap(){
		Intent intent = new Intent(activity, MapAct.class);
		activity.startActivity(intent);
	}

	private void doSearch(){
		Intent intent = new Intent(activity, SearchAct.class);
		activity.startActivity(intent);
	}
	
	private void doInfo(){
		Intent intent = new Intent(activity, CreditsAct.class);
		activity.startActivity(intent);
	}
}
