/*
 * Sends the GCM registration id and device details as JSON to the backend saved in GcmPrefs.
 * registerWithServer starts ServerRegistrationTask. That task builds the payload from the device
 * name, Android version, locale, country and package name. It posts the payload off the main
 * thread to the server URL plus api-user/ and hands the response body to the callback. getInstance
 * must be called first, since the task reads the static appContext it sets. Failures are caught
 * and show up only as a null result.
 */
package quran.Azerbaijani.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerRegistrar {

	private static ServerRegistrar instance;
	String defaultName = "name";
	String defaultEmail = "email@server.com";
	private static Context appContext;

	private ServerRegistrar() {

	}

	// Upper-cases the first letter of each whitespace-separated word
	private final static String capitalizeWords(String string) {
		// Null or empty input is returned unchanged.
		if (TextUtils.isEmpty(string)) {
			return string;
		}

		char[] array = string.toCharArray();
		String result = "";
		boolean capitalizeNext = true;
		for (char c : array) {
			// Only letters are upper-cased, and a leading digit or symbol leaves the flag set.
			// Example: 9lives becomes 9Lives, and acme x1 becomes Acme X1.
			if (capitalizeNext && Character.isLetter(c)) {
				result = result + Character.toUpperCase(c);
				capitalizeNext = false;
			} else {
				if (Character.isWhitespace(c)) {
					capitalizeNext = true;
				}
				result = result + c;
			}
		}
		return result;
	}

	/**
	 * Gets the ServerRegistrar singleton object
	 * 
	 * @return ServerRegistrar: The singleton object of this class
	 */
	public static ServerRegistrar getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new ServerRegistrar();
		}
		return instance;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// startsWith is case-sensitive. Maker acme with model acme x1 gives Acme X1, while maker
		// acme with model Z2 gives Acme Z2.
		if (model.startsWith(manufacturer)) {
			return capitalizeWords(model);
		} else if (manufacturer.equalsIgnoreCase("HTC")) {
			// make sure "HTC" is fully capitalized.
			return "HTC " + model;
		} else {
			return capitalizeWords(manufacturer) + " " + model;
		}
	}

	public static String getCountryCode(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String countryCodeValue = tm.getSimCountryIso();
			// The SIM country is tried first and is accepted only as a two-letter code.
			// Lower-casing with the US locale keeps the result independent of the device language.
			if (countryCodeValue != null && countryCodeValue.length() == 2)
				return countryCodeValue.toLowerCase(Locale.US);

			// The network country is consulted only on non-CDMA phones. Any exception, such as a
			// missing telephony service, falls through to null.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				countryCodeValue = tm.getNetworkCountryIso();
				if (countryCodeValue != null && countryCodeValue.length() == 2)
					return countryCodeValue.toLowerCase(Locale.US);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public String getAndroidVersion() {
		String release = Build.VERSION.RELEASE;
		int sdkVersion = Build.VERSION.SDK_INT;
		// Example: SDK 21 with release 5.0 gives 21 (5.0).
		return "" + sdkVersion + " (" + release + ")";
	}

	public void registerWithServer(String gcmRegId,
			RegistrationCallback callback) {
		new ServerRegistrationTask(gcmRegId, callback)
				.execute();
	}

	class ServerRegistrationTask extends AsyncTask<String, Void, String> {

		private final RegistrationCallback listener;
		private String regId;

		public ServerRegistrationTask(String regId, RegistrationCallback c) {
			this.regId = regId;
			listener = c;
		}

		protected String sendToServer(String... params) {

			String resultString = null;
			JSONObject objectToSend = new JSONObject();

			try {
				objectToSend.put("gcm_regid", regId);
				objectToSend.put("name", getDeviceName());
				objectToSend.put("email", "Empty");
				objectToSend.put("package", appContext.getPackageName());
				objectToSend.put("packages", "Empty");
				objectToSend.put("version", getAndroidVersion());
				objectToSend.put("language", Locale.getDefault().toString());
				// When getCountryCode returns null, JSONObject.put removes the key, so the country
				// field is simply absent from the payload.
				objectToSend.put("country", getCountryCode(appContext));
			} catch (Exception e) {
				e.printStackTrace();
			}

			HttpParams httpParameters = new BasicHttpParams();
			// Ten seconds is used both to connect and to wait for socket data.
			int connectionTimeoutMillis = 10 * 1000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					connectionTimeoutMillis);
			HttpConnectionParams.setSoTimeout(httpParameters,
					connectionTimeoutMillis);
			// Making HTTP request
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			StringEntity se;
			try {
				se = new StringEntity(objectToSend.toString());
				se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				String serverUrl = GcmPrefs
						.getServerUrl(appContext);
				// saveServerUrl always stores a trailing slash, so the api path joins without a
				// doubled or missing separator.
				String urlApi = serverUrl + "api-user/";
				HttpPost httpPost = new HttpPost(urlApi);
				httpPost.setEntity(se);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity responseEntity = httpResponse.getEntity();
				try {
					resultString = EntityUtils.toString(responseEntity);
				} catch (IOException e) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The connection manager is shut down on every path, because the request exceptions
			// are caught above.
			httpClient.getConnectionManager().shutdown();

			return resultString;
		}

		protected void notifyListener(String result) {
			// The result goes to onSuccess even when it is null, since this task never calls
			// onError.
			listener.onSuccess(result);
		}

		@Override
		protected String doInBackground(String... params) {
			return sendToServer(params);
		}

		@Override
		protected void onPostExecute(String result) {
			notifyListener(result);
		}

	}
}
