package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the support library's notification builder under the shrunk names the app calls;
 * it hands each call on to the platform's Notification.Builder.
 */
public class ai {

	/** The builder. */
	public static class d {
		private final Notification.Builder builder;

		public d(Context context) {
			builder = new Notification.Builder(context);
		}

		public d a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public d a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public d a(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		public d a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public d b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public d a(c style) {
			builder.setStyle(style.style);
			return this;
		}

		public d a(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Notification a() {
			return builder.build();
		}
	}

	/** The big-text style. */
	public static class c {
		final Notification.BigTextStyle style = new Notification.BigTextStyle();

		public c a(CharSequence text) {
			style.bigText(text);
			return this;
		}
	}
}
