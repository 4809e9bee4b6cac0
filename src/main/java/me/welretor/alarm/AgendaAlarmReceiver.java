/*
 * Turns a fired agenda alarm into a notification for one item, showing its name and its start time
 * in the device's short time format. Tapping the notification or its check-in action opens the
 * check-in screen for that item.
 */
package me.welretor.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.welretor.R;
import me.welretor.api.model.v2.Item;
import me.welretor.ibeacon.ShowupAndShowItemActionActivity;
import me.welretor.ui.util.UIUtils;

public class AgendaAlarmReceiver extends BroadcastReceiver {

    public static final String ALARM_KEY_ITEM = "business";
    public static final String ALARM_KEY_TIME = "time";
    public AgendaAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The item and time extras are put here by AgendaAlarmService when it builds the alarm's
        // pending intent.
        Item item = (Item)intent.getSerializableExtra(ALARM_KEY_ITEM);
        String id = item.getId();
        String itemName = item.getName();
        // This is the item's start time, not the time the alarm fired; a missing extra gives 0,
        // the epoch.
        long time = intent.getLongExtra(ALARM_KEY_TIME,0);

        String startTime = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault()).format(new Date(time));
        String timeString = context.getResources().getString(R.string.starts_at)+" "+startTime;
        Intent checkinIntent = ShowupAndShowItemActionActivity.createIntent(context,id,true);
        // The id must be a decimal integer string or parseInt throws; the same pending intent
        // backs both the tap and the check-in button, and FLAG_UPDATE_CURRENT refreshes the extras
        // of an existing one with this request code.
        PendingIntent checkinPendingIntent = PendingIntent.getActivity(context,Integer.parseInt(id),checkinIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder agendaNotificationBuilder =
                new NotificationCompat.Builder(context);

        agendaNotificationBuilder
                .setSmallIcon(R.drawable.notifications_icon)
                .setColor(UIUtils.getPrimaryColor(context))
                .setLargeIcon(UIUtils.getAppIconAsBitmap(context))
                .setContentTitle(itemName)
                .setContentText(timeString)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(checkinPendingIntent)
                .addAction(R.drawable.ic_check, context.getResources().getString(R.string.check_in),
                        checkinPendingIntent);

        Notification agendaNotification = agendaNotificationBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing the item id as the notification id means a later alarm for the same item
        // replaces its earlier notification instead of adding another.
        nm.notify(Integer.parseInt(id), agendaNotification);
    }
}
