/*
 * Starts the app. It records screen-size flags, makes sure a current push registration ID is
 * stored, then loads configuration in the background and routes to the next screen. If the stored
 * ID comes back empty, a background task registers, sends the ID to the backend and saves it, and
 * only afterwards calls continueSplash. continueSplash runs AsyncLoadXMLFeed, which reads Config
 * off the UI thread. That task opens ProxyAct when a "proxy" extra is present and HomeAct
 * otherwise, then finishes the splash.
 */
package itn.mycapri.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.alrorix.android.utils.NetUtils;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashAct extends App {

	/**
	 * GCM sender ID (project number).
	 */
	private static String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	private static final String TAG = "GCMDemo";

	private GoogleCloudMessaging gcm;
	private AtomicInteger msgId = new AtomicInteger();
	private Context context;

	private String regid;

	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Preference key under which the version code of the registering build is stored.
	 */
	private static final String PROPERTY_APP_VERSION = "1";
	/**
	 * One week: 1000 × 3600 × 24 × 7 = 604,800,000 ms, which still fits in an int before it is
	 * widened to long.
	 */
	public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;
	private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";

	/**
	 * Public static so other screens can read them after the splash; isSmall is only ever set to
	 * true here.
	 */
	public static boolean isSmall;
	public static boolean isXLarge;
	public static boolean isLarge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLarge = (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Only one size bucket applies, and normal sets no flag. Outside the three buckets, e.g.
		// xlarge, isXLarge is judged by pixels: a 1280×800 display has a width over 1000, so it
		// counts.
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			isLarge = true;
		} else if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
		} else if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			isSmall = true;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			isXLarge = display.getWidth() > 1000 || display.getHeight() > 1000;
		}

		context = this;

		// Register with GCM if there is no valid stored registration ID.
		regid = getRegistrationId(context);
		System.out.println("REG ID:" + regid);
		gcm = GoogleCloudMessaging.getInstance(this);

		// An empty ID means no registration, a changed app version or an expired registration.
		// registerBackground continues the splash itself once it ends.
		if (regid.length() == 0) {
			registerBackground();
		} else {
			continueSplash();
		}
	}

	private void continueSplash() {
		new AsyncLoadXMLFeed().execute();
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		// The empty default makes a missing entry read as unregistered.
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.length() == 0) {
			Log.v(TAG, "Registration not found.");
			return "";
		}
		// Check if the app was updated or the registration expired
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// The Integer.MIN_VALUE default differs from any positive version code, so a registration
		// without a stored version is redone.
		if (registeredVersion != currentVersion || isRegistrationExpired()) {
			Log.v(TAG, "App version changed or registration expired.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		// The file is named after this class, so all registration data lives in one private
		// preferences file.
		return getSharedPreferences(getClass().getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find its own package cannot be recovered from, so it surfaces as an
			// unchecked exception.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void setRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// The expiry is stored as an absolute time: registering at t ms stores t + 604,800,000.
		long expirationTime = System.currentTimeMillis()
				+ REGISTRATION_EXPIRY_TIME_MS;

		editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);

		// commit writes synchronously; it runs here inside doInBackground, off the UI thread.
		editor.commit();
	}

	private void registerOnFreeApp(String regid) {
		String lg = getResources().getConfiguration().locale.getLanguage();
		String url = "http://app.backend.example/mybo/index.php?format=jax&module=APN&view=App&task=storeDevice&_force=1&force=1&ln="+lg+"&device_type=2&token="+regid;
		// Sends the device language code and the token to the backend as query parameters; the
		// response is not read.
		NetUtils.getPage(url);

	}

	private void registerBackground() {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					// register blocks, which is why it runs in doInBackground. An IOException
					// skips the backend call and the save, so the next launch tries again.
					regid = gcm.register(SENDER_ID);
					msg = "Device registered, registration id=" + regid;

					// Send the registration ID to the backend
					registerOnFreeApp(regid);

					// Persist the regID - no need to register again.
					setRegistrationId(context, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				System.out.println("---->" + msg);
				// Runs whether registration succeeded or failed, so a failure does not stop the
				// app from starting.
				continueSplash();
			}
		}.execute(null, null, null);
	}

	private boolean isRegistrationExpired() {
		final SharedPreferences prefs = getGCMPreferences(context);
		// checks if the information is not stale
		long expirationTime = prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME,
				-1);
		// A missing expiry defaults to -1, which any current time exceeds, so it counts as
		// expired.
		return System.currentTimeMillis() > expirationTime;
	}

	private class AsyncLoadXMLFeed extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent i;
			// The "id" extra is forwarded so that ProxyAct can look that item up.
			if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("proxy")) {
				i  = new Intent(SplashAct.this, ProxyAct.class);
				i.putExtra("id", getIntent().getExtras().getString("id"));
			}else{
				i  = new Intent(SplashAct.this, HomeAct.class);
			}
			startActivity(i);
			finish();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Config.read runs off the UI thread; the next screen starts only after it returns.
			Config.read(SplashAct.this);
			return null;
		}

	}

}
