/*
 * Stores and reads the GCM sender id and the backend server URL in one private SharedPreferences
 * file. Both getters return null when nothing has been saved.
 */
package quran.Azerbaijani.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GcmPrefs {
	public static final String APP_PREF = "tempprefname";
	private static final String DEFAULT_NULL = null;
	private static final String APP_PREF_SENDER_ID_KEY = APP_PREF + "_senderId";
	public static final String APP_PREF_SERVER_URL_KEY = APP_PREF
			+ "_serverurl";
	public static String getSenderId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_PREF,
				Context.MODE_PRIVATE);
		return settings.getString(APP_PREF_SENDER_ID_KEY,
				DEFAULT_NULL);
	}

	public static void saveSenderId(Context context, String senderID) {
		SharedPreferences settings = context.getSharedPreferences(APP_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(APP_PREF_SENDER_ID_KEY, senderID);
		// commit() writes synchronously, so a getSenderId call made right after sees the new
		// value.
		editor.commit();
	}
	
	public static String getServerUrl(Context context) {
		SharedPreferences settings = context.getSharedPreferences(APP_PREF,
				Context.MODE_PRIVATE);
		return settings.getString(APP_PREF_SERVER_URL_KEY,
				DEFAULT_NULL);
	}

	public static void saveServerUrl(Context context, String serverUrl) {
		if(!serverUrl.endsWith("\\")&&!serverUrl.endsWith("/"))
		{
			serverUrl = serverUrl+"/";
		}
		if(!serverUrl.startsWith("http://")&&!serverUrl.startsWith("https://"))
		{
			serverUrl = "http://"+serverUrl;
		}
		SharedPreferences settings = context.getSharedPreferences(APP_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(APP_PREF_SERVER_URL_KEY, serverUrl);
		editor.commit();
	}
}
