/*
 * Sender ID and server URL go into GcmPrefs before registration starts, so the registrars can read
 * them from there. The GCM callback passes its registration ID on to ServerRegistrar. Each
 * outcome, whether an answer or an error, becomes one more line of the message view through show.
 */
package quran.Azerbaijani;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import quran.Azerbaijani.gcm.GcmPrefs;
import quran.Azerbaijani.gcm.GcmRegistrar;
import quran.Azerbaijani.gcm.RegistrationCallback;
import quran.Azerbaijani.gcm.ServerRegistrar;

/**
 * Shows the title of the notification that opened it, and registers the device with GCM and then
 * with the back end, showing the back end's answer or the error.
 */
public class MainActivity extends Activity {
	private TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		message = findViewById(R.id.message);
		// Without this extra the screen starts empty, and its first line comes from registration.
		String title = getIntent().getStringExtra("extranptificationmsg");
		if (title != null) {
			show(title);
		}
		// These are saved before register is called because the registrars get only the context
		// and read their settings back from GcmPrefs.
		GcmPrefs.saveSenderId(this, getString(R.string.gcm_sender_id));
		GcmPrefs.saveServerUrl(this, getString(R.string.server_url));
		GcmRegistrar.getInstance(this).register(new RegistrationCallback() {
			@Override
			public void onSuccess(String regId) {
				ServerRegistrar.getInstance(MainActivity.this).registerWithServer(regId,
						new RegistrationCallback() {
							@Override
							public void onSuccess(String answer) {
								// ServerRegistrar reports success with a null answer when the
								// server can't be reached (see unreachableServerGivesNullAnswer),
								// so null is turned into readable text here.
								show(answer == null ? "No answer from the server" : answer);
							}

							@Override
							public void onError(String error) {
								show(error);
							}
						});
			}

			@Override
			public void onError(String error) {
				show(error);
			}
		});
	}

	private void show(String line) {
		// A newline is added only once there is text, so the view never starts with a blank line;
		// Launch.open counts these lines.
		if (message.length() > 0) {
			message.append("\n");
		}
		message.append(line);
	}
}
