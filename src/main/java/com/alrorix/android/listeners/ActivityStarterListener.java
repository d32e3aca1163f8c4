/*
 * Click handler that starts a fixed activity, briefly dimming image views first. The Intent is
 * built once in the constructor and is public, so any extras added to it before a click go with
 * every launch.
 */
package com.alrorix.android.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.alrorix.android.layout.ButtonEmulator;

public class ActivityStarterListener implements OnClickListener {

	private Activity activity;
	private Class target;
	public Intent i;
	
	public ActivityStarterListener(Activity activity, Class targetActivityClass) {
		this.activity = activity;
		target = targetActivityClass;
		i = new Intent(this.activity,target);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ImageView)
		{
			ButtonEmulator.emulateClick((ImageView) v);
		}
		
		activity.startActivity(i);
	}

}
