/*
 * Posts a single auto-cancelling notification with the default notification sound and expandable
 * text. Tapping it opens urlToOpen with a view intent when one is given, otherwise it opens
 * MainActivity.
 */
package quran.Azerbaijani.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import quran.Azerbaijani.MainActivity;
import quran.Azerbaijani.R;

public class NotificationHelper {
	private static NotificationManager notificationManager;

	public static void showNotification(Context context, String title,
			String message, String urlToOpen) {
		
		// A null title or message means no notification is built at all.
		if (title == null || message == null) {
			return;
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent;
		if (urlToOpen != null && !urlToOpen.equals("")) {
			Uri uriUrl = Uri.parse(urlToOpen);
			notificationIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
		} else {
			notificationIntent = new Intent().setClass(context, MainActivity.class);
		}
		// The title is attached under this key so the activity opened by the tap can read it from
		// its intent.
		notificationIntent.putExtra("extranptificationmsg", title);
		// Request code 0 with FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take
		// these new extras instead of creating another one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Builds the notification for the given title and message
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true)
                .setSound(notificationSound)
                .setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message);
		notificationBuilder.setContentIntent(contentIntent);
		// The fixed id makes each new notification replace the one shown before rather than
		// stacking beside it.
		notificationManager.notify(112233, notificationBuilder.build());
	}
}
