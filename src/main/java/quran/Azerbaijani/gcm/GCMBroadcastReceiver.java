package quran.Azerbaijani.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM's broadcasts, keeps the device awake while GcmIntentService handles each intent;
 * the service releases the wake lock through {@link #completeWakefulIntent(Intent)} when it is done.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Copies the intent so every GCM extra reaches the service; only the target component
		// differs.
		startWakefulService(context, new Intent(intent)
				.setComponent(new ComponentName(context, GcmIntentService.class)));
		// Marks the ordered broadcast as handled.
		setResultCode(Activity.RESULT_OK);
	}
}
