/*
 * Turns the message extra of an incoming push into a notification, then releases the wake lock the
 * push was delivered under.
 */
package me.welretor.afsportland;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import me.welretor.R;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent.getStringExtra("message");
        // Pushes without a message post nothing; with one, the fixed tag and id 0 make each push
        // replace the previous notification.
        if (message != null) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify("GcmIntentService", 0, new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notifications_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .build());
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
