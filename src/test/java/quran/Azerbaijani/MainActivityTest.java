/*
 * Exercises registration end to end against BackEnd, and then its two failure paths. The first
 * test opens MainActivity through Launch.open, which waits for the screen to fill. It then checks
 * that the back end holds exactly one device, with the ID stored under registration_id in the
 * MainActivity preferences. The other two tests call the registrars directly through the shared
 * callback and poll its outcome with Launch.waitFor.
 */
package quran.Azerbaijani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackEnd;
import quran.Azerbaijani.gcm.GcmPrefs;
import quran.Azerbaijani.gcm.GcmRegistrar;
import quran.Azerbaijani.gcm.RegistrationCallback;
import quran.Azerbaijani.gcm.ServerRegistrar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Index 0 gets "success" or "error" and index 1 gets the callback's string; index 0 stays null
	 * until a callback fires, which is what the waits poll.
	 */
	private final String[] outcome = new String[2];

	private final RegistrationCallback callback = new RegistrationCallback() {
		@Override
		public void onSuccess(String regId) {
			outcome[0] = "success";
			outcome[1] = regId;
		}

		@Override
		public void onError(String error) {
			outcome[0] = "error";
			outcome[1] = error;
		}
	};

	@Test
	public void startRegistersTheDeviceWithTheBackEnd() throws Exception {
		// The test passes only if server_url names port 8080, since MainActivity posts to that
		// URL.
		BackEnd backEnd = new BackEnd(8080);
		try {
			String screen = Launch.open(new Intent(app, MainActivity.class));
			List<JSONObject> devices = backEnd.devices();
			assertEquals(1, devices.size());
			String regId = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
					.getString("registration_id", null);
			assertEquals(regId, devices.get(0).getString("gcm_regid"));
			assertEquals("quran.Azerbaijani", devices.get(0).getString("package"));
			// No title extra was given, so the screen holds only the back end's JSON answer; the
			// first device posted gets number 1.
			assertEquals(1, new JSONObject(screen).getInt("device"));
		} finally {
			backEnd.stop();
		}
	}

	@Test
	public void emptySenderIdIsReportedAsError() throws Exception {
		GcmPrefs.saveSenderId(app, "");
		GcmRegistrar.getInstance(app).register(callback);
		Launch.waitFor(() -> outcome[0] != null);
		assertEquals("error", outcome[0]);
	}

	@Test
	public void unreachableServerGivesNullAnswer() throws Exception {
		// No BackEnd is started in this test, so the post finds no listener; the registrar still
		// calls onSuccess, but with null.
		GcmPrefs.saveServerUrl(app, "localhost:8080");
		ServerRegistrar.getInstance(app).registerWithServer("id", callback);
		Launch.waitFor(() -> outcome[0] != null);
		assertEquals("success", outcome[0]);
		assertEquals(null, outcome[1]);
	}
}
