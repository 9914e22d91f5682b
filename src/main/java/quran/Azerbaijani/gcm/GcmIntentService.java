/*
 * Handles incoming Google Cloud Messaging intents on the IntentService worker thread and turns
 * each one into a notification through NotificationHelper. The message type that
 * GoogleCloudMessaging reports picks the text. Send errors and server-side deletions get a fixed
 * title with the raw extras as the body. Normal messages use the Title, Description and Link
 * extras. Every handled intent is then passed to GCMBroadcastReceiver.completeWakefulIntent.
 */
package quran.Azerbaijani.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Intents with no extras, and message types other than the three checked, show no
        // notification but still reach the completion call at the end.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                // Send error message
                NotificationHelper.showNotification(this, "Send error",
                        extras.toString(), null);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                // Deleted message type
                NotificationHelper.showNotification(this,
                        "Deleted messages on server", extras.toString(), null);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {

                // Regular message: show a notification with the received data.
                if (extras.getString("Link") != null
                        && !extras.getString("Link").equals("")) {
                    // A non-empty Link is passed on so tapping the notification opens that URL. If
                    // Title or Description is missing, NotificationHelper shows nothing.
                    NotificationHelper.showNotification(this,
                            extras.getString("Title"),
                            extras.getString("Description"),
                            extras.getString("Link"));
                } else {
                    NotificationHelper.showNotification(this,
                            extras.getString("Title"),
                            extras.getString("Description"), null);
                }
                Log.i("GCM", "Received: " + extras.toString());
            }
        }

        // This runs on every path through the method, including empty extras, so each intent is
        // always reported as done.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

}
