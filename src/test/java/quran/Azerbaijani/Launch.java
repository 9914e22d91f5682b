package quran.Azerbaijani;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import backend.BackEnd;
import quran.Azerbaijani.gcm.GcmIntentService;

/**
 * The host's part of README's start command: starts the back-end stand-in, opens MainActivity and,
 * when given -DTitle=… -DDescription=… -DLink=… -Dmessage_type=…, delivers that push message and
 * opens its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The scheme lets Uri find the port when server_url is stored as host:port. The back end
		// must listen where MainActivity will post.
		BackEnd backEnd = new BackEnd(
				Uri.parse("http://" + app.getString(R.string.server_url)).getPort());
		try {
			System.out.println("MainActivity shows: " + open(new Intent(app, MainActivity.class)));
			for (JSONObject device : backEnd.devices()) {
				System.out.println("The back end holds: " + device);
			}
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
			for (String key : new String[] { "Title", "Description", "Link", "message_type" }) {
				if (System.getProperty(key) != null) {
					push.putExtra(key, System.getProperty(key));
				}
			}
			// Extras stay null when no property was given, and then nothing is delivered.
			if (push.getExtras() != null) {
				deliver(app, push);
			}
		} finally {
			backEnd.stop();
		}
	}

	static void deliver(Application app, Intent push) throws Exception {
		Notification notification = push(app, push);
		if (notification == null) {
			System.out.println("No notification was posted");
			return;
		}
		System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		Intent opened = openNotification(app, notification);
		// A message with a link opens it as a view intent. Otherwise MainActivity opens, carrying
		// the title.
		if (opened.getData() != null) {
			System.out.println("Opening it shows the link: " + opened.getData());
		} else {
			System.out.println("Opening it shows MainActivity: " + open(opened));
		}
	}

	/** Sends a push message as GCM would, runs the service the receiver started, returns what it posted. */
	public static Notification push(Application app, Intent push) throws Exception {
		// Ordered, as GCM sends it, so the receiver's setResultCode applies.
		app.sendOrderedBroadcast(push, null);
		// Runs the receiver, which only records the service start.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric doesn't run started services, so the recorded intent is run here with flags
		// 0 and start ID 1.
		Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		// The service releases the wake lock when it is done, so the release marks the end of
		// handling.
		waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		// Null if nothing was posted under ID 112233.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(112233);
	}

	/** Opens the notification as a user would; returns the activity intent that it started. */
	public static Intent openNotification(Application app, Notification notification) throws Exception {
		notification.contentIntent.send();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens MainActivity and waits until its registration callbacks have written to the screen. */
	public static String open(Intent intent) throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TextView screen = activity.findViewById(R.id.message);
		// With the title extra, the screen needs the title plus the registration result.
		int lines = intent.hasExtra("extranptificationmsg") ? 2 : 1;
		// "".split("\n") gives one element, so without the length check an empty screen would
		// count as one line.
		waitFor(() -> screen.length() > 0 && screen.getText().toString().split("\n").length >= lines);
		return screen.getText().toString();
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Waits at most 400 × 50 ms = 20 s. It returns quietly on timeout, so the caller's asserts
		// catch a condition that never became true.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
