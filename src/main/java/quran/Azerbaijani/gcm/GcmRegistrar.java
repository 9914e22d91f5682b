/*
 * Gets a GCM registration id in the background and reports it to a RegistrationCallback.
 * getInstance must run before register, because it sets the static appContext that the background
 * task reads. The sender id comes from GcmPrefs, so it must be saved first. A successful id is
 * stored with the app's versionCode in the SharedPreferences file named after MainActivity.
 */
package quran.Azerbaijani.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import quran.Azerbaijani.MainActivity;

public class GcmRegistrar {

	/**
	 * These statics are shared by the single instance and its background task, so they outlive any
	 * one register call.
	 */
	static GcmRegistrar instance;
	static GoogleCloudMessaging gcmClient;

	static String regId = null;
	static String senderId = "";

	static Context appContext;

	private GcmRegistrar() {

	}

	/**
	 * Gets the GcmRegistrar singleton object
	 * 
	 * @return GcmRegistrar: The singleton object of this class
	 */
	public static GcmRegistrar getInstance(Context context) {
		// Each call replaces the stored context even when the singleton already exists, so
		// register uses whichever context was passed last.
		appContext = context;
		if (instance == null) {
			instance = new GcmRegistrar();
		}
		return instance;
	}

	/**
	 * Stores the registration ID and app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void saveRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i("GCM", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(MainActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// This is unchecked, so a missing package aborts the task instead of being handled by
			// the IOException branch in register.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public void register(final RegistrationCallback callback) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					if (gcmClient == null) {
						gcmClient = GoogleCloudMessaging
								.getInstance(appContext);
					}
					// Read the stored sender id
					senderId = GcmPrefs.getSenderId(appContext);
					// This is a blocking network call, which is why it runs inside doInBackground.
					regId = gcmClient.register(senderId);

					// Persist the regID
					saveRegistrationId(appContext, regId);
				} catch (IOException ex) {
					ex.printStackTrace();
					// Null marks failure, and onPostExecute turns it into callback.onError on the
					// main thread.
					return null;
				}

				return regId;
			}

			@Override
			protected void onPostExecute(String regId) {
				if (regId == null)
					callback.onError("Error happen while executing registerCGM");
				else {
					callback.onSuccess(regId);
				}
			}
		}.execute(null, null, null);
	}

}
