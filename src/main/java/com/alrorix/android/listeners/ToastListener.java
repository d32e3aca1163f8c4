/*
 * Click handler that shows a toast with a string resource, briefly dimming image views first. The
 * shorter constructors default to Toast.LENGTH_LONG and Gravity.CENTER.
 */
package com.alrorix.android.listeners;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrorix.android.layout.ButtonEmulator;

public class ToastListener implements OnClickListener {

	private Activity activity;
	private int target;
	private int duration;
	private int gravity;
	
	public ToastListener(Activity activity, int targetStringId) {
		this(activity,targetStringId,Toast.LENGTH_LONG);
	}
	
	public ToastListener(Activity activity, int targetStringId, int duration) {
		this(activity, targetStringId, duration,Gravity.CENTER);
	}
	
	public ToastListener(Activity activity, int targetStringId, int duration, int gravity) {
		this.activity = activity;
		target = targetStringId;	
		this.duration = duration;
		this.gravity = gravity;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ImageView)
		{
			ButtonEmulator.emulateClick((ImageView) v);
		}
		
		// The text is looked up from the resource id on each click, not when the listener is
		// built, and the toast is placed with zero x and y offsets.
		Toast t = Toast.makeText(activity, activity.getString(target), this.duration);
		t.setGravity(gravity,0 , 0);
		t.show();
	}

}
