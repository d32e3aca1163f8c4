/*
 * Builds and posts one status-bar notification with the app icon and the app name as title.
 * Callers set text, sound and the target Intent through chained setters, then call launch, which
 * attaches the tap intent and posts it; setIntent has to come before launch or the notification
 * opens nothing.
 */
package itn.mycapri.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import itn.mycapri.R;

public class PushManager {
	protected Context mContext;
	protected PendingIntent mContentIntent;
	protected NotificationCompat.Builder mBuilder;

	public PushManager(Context c) {
		this.mContext = c;

		mBuilder = new NotificationCompat.Builder(c).setSmallIcon(R.drawable.icon);
		mBuilder.setContentTitle(c.getString(R.string.app_name));


	}
	
	public PushManager setIntent(Intent i){
		  i.putExtra("foo",  "bar");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
		// its extras with the newest ones.
		mContentIntent = PendingIntent.getActivity(mContext, 0,
		    i,
		    PendingIntent.FLAG_UPDATE_CURRENT);
		return this;
	}

	public PushManager launch() {
		mBuilder.setContentIntent(mContentIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setLights(Color.BLUE, 500, 500);
		       
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		      mBuilder.setStyle(inboxStyle);

		// The fixed id 1 makes each launch replace the notification already shown instead of
		// adding another.
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Post a notification to be shown in the status bar
		manager.notify(1, mBuilder.build());
		return this;

	}

	public PushManager setSound(int res) {
		// Zero or less means no raw resource was found, so the device's default notification sound
		// plays.
		if (res > 0)
			mBuilder.setSound(Uri.parse("android.resource://"+mContext.getPackageName() +"/" + res));
		else
			mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		return this;
	}

	public PushManager setText(String m) {
		mBuilder.setContentText(m);
		return this;
	}
	
	public PushManager setTitle(String m) {
		mBuilder.setContentTitle(m);
		return this;
	}

}
