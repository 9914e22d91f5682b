/*
 * Sends GCM-style broadcasts through Launch.push, which runs GcmIntentService and returns the
 * notification posted under ID 112233, or null if nothing was posted. The tests then check the
 * notification's title and text and what opening it starts. Together they pin the service's rules:
 * a Link opens that URL, a message without a Link opens MainActivity showing the title, send_error
 * gives a fixed title, and a message without a Title posts nothing. In the link case and the
 * no-title case they also confirm the receiver's wake lock was released.
 */
package quran.Azerbaijani.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import quran.Azerbaijani.Launch;
import quran.Azerbaijani.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Notification push(String... extras) throws Exception {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras are read two at a time, so they must come as key, value pairs.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Launch.push(app, intent);
	}

	@Test
	public void messageWithLinkBecomesNotificationOpeningTheLink() throws Exception {
		Notification notification = push("Title", "Verse", "Description", "Read it", "Link",
				"https://example.org/v");
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("Verse", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Read it", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opened = Launch.openNotification(app, notification);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.org/v", opened.getDataString());
	}

	@Test
	public void messageWithoutLinkOpensMainActivityShowingTheTitle() throws Exception {
		Intent opened = Launch.openNotification(app, push("Title", "Verse", "Description", "Read it"));
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Because the opened intent carries the title extra, Launch.open waits for two lines: the
		// title first, then the registration result.
		assertEquals("Verse", Launch.open(opened).split("\n")[0]);
	}

	@Test
	public void sendErrorGivesSendErrorNotification() throws Exception {
		// No Title is given, so the send_error type alone decides the title.
		Notification notification = push("message_type", "send_error");
		assertEquals("Send error", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void messageWithoutTitlePostsNothingAndReleasesTheWakeLock() throws Exception {
		assertNull(push("Description", "Read it"));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
