/*
 * Click handler that runs the activity's back-press handling and then calls finish on it.
 */
package com.alrorix.android.listeners;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

public class BackListener implements OnClickListener {

	private Activity activity;
	
	public BackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		activity.finish();
	}

}
