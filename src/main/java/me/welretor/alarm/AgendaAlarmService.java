/*
 * Schedules and cancels wake-up alarms that fire ten minutes before an agenda item starts,
 * handling one intent at a time on the IntentService worker thread. onHandleIntent dispatches on
 * the intent's action: the bulk actions walk every row of the user-agenda content query, and the
 * single actions use the item carried in the extra. Each alarm is a broadcast pending intent to
 * AgendaAlarmReceiver keyed by the item id, so cancelling rebuilds the same pending intent to find
 * it. Alarms are only set when agenda notifications are enabled and the start date is not in the
 * past.
 */
package me.welretor.alarm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import de.greenrobot.event.EventBus;

import me.welretor.StateManager;
import me.welretor.api.model.v2.Item;
import me.welretor.db.tables.ItemTable;
import me.welretor.events.AgendaAlarmEvents;
import me.welretor.ui.itemlists.UtilCursor;
import me.welretor.util.DDLog;
import me.welretor.util.DateUtils;

public class AgendaAlarmService extends IntentService {
    public static final String CREATE = "CREATE";
    public static final String CREATE_SINGLE = "CREATESINGLE";
    public static final String CANCEL = "CANCEL";
    public static final String CANCEL_SINGLE = "CANCELSINGLE";
    public static final String ITEM_EXTRA = "BUSINESS";

    /**
     * 600,000 ms, so an item starting at 14:00 gets an alarm at 13:50.
     */
    private static final long TIME_BEFORE_NOTIFICATION = 10 * 60 * 1000; // ten minutes before
    private AlarmManager mAlarmManager;

    public AgendaAlarmService() {
        super("AgendaAlarmService");
    }

    public static Intent newCreateIntent(Context context, Item agendaItem) {
        Intent service = new Intent(context, AgendaAlarmService.class);
        service.setAction(CREATE_SINGLE);
        service.putExtra(ITEM_EXTRA, agendaItem);
        return service;
    }

    public static Intent newCancelIntent(Context context, Item agendaItem) {
        Intent service = new Intent(context, AgendaAlarmService.class);
        service.setAction(CANCEL_SINGLE);
        service.putExtra(ITEM_EXTRA, agendaItem);
        return service;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fetched on every intent because every create and cancel helper below uses this field.
        mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        String action = intent.getAction();

        Item intentItem = null;
        // Without an item extra, intentItem stays null and the single actions do nothing, since
        // itemIsValid rejects null.
        if (intent.getExtras() != null && intent.getExtras().get(ITEM_EXTRA) != null) {
            intentItem = (Item) intent.getExtras().get(ITEM_EXTRA);
        }
        // An action matching none of the four constants is ignored.
        if (CREATE.equals(action)) {
            executeCreate();
        } else if (CREATE_SINGLE.equals(action)) {
            executeCreateSingle(intentItem);
        } else if (CANCEL.equals(action)) {
            executeCancel();
        } else if (CANCEL_SINGLE.equals(action)) {
            executeCancelSingle(intentItem);
        }
    }

    private void executeCreate() {
        Cursor c = getAllAgendaItemsCursor();
        if( c != null) {
            if (c.moveToFirst()) {
                do {
                    Item item = new Item(c, false);
                    setAlarmFromItem(item);
                } while (c.moveToNext());
            }
            c.close();
        }
    }

    private void executeCreateSingle(Item item) {
        setAlarmFromItem(item);
    }

    private void executeCancel() {
        Cursor c = getAllAgendaItemsCursor();
        if(c != null) {
            if (c.moveToFirst()) {
                do {
                    Item item = new Item(c, false);
                    cancelAlarmFromItem(item);
                } while (c.moveToNext());
            }
            c.close();
            // Posted only when the query returned a cursor, after each row's alarm has been
            // cancelled.
            EventBus.getDefault().post(new AgendaAlarmEvents.AgendaAlarmCanceledEvent());
        }
    }

    private void executeCancelSingle(Item item) {
        cancelAlarmFromItem(item);
    }

    private void setAlarmFromItem(Item item) {
        // An item starting within the next ten minutes still passes this check and gets a trigger
        // time already passed, which AlarmManager fires right away.
        if (StateManager.isAgendaNotificationEnabled(getApplicationContext()) && itemIsValid(item) && !DateUtils.isInPast(item.getStartDate())) {
            long startTime = item.getStartDate().getTime();
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, startTime - TIME_BEFORE_NOTIFICATION, createPendingIntentFromItem(item));
        }
    }

    private void cancelAlarmFromItem(Item item) {
        if (itemIsValid(item)) {
            // Unlike setting, cancelling ignores the notification setting, so alarms are removed
            // even when notifications are turned off.
            mAlarmManager.cancel(createPendingIntentFromItem(item));
        }
    }

    private Cursor getAllAgendaItemsCursor() {
        Cursor cursor = null;
        try {
            cursor = this.getContentResolver().query(ItemTable.buildAllUserAgendaUri(), UtilCursor.IItemsQuery.PROJECTION, null, null, null);
        } catch (Exception e) {
            // A failed query is only logged; the null cursor then turns the bulk create or cancel
            // into a no-op.
            DDLog.e(DDLog.DEFAULT_TAG, e.getMessage(), e);
        }
        return cursor;
    }

    private PendingIntent createPendingIntentFromItem(Item item) {
        Intent i = new Intent(this, AgendaAlarmReceiver.class);
        long startTime = item.getStartDate().getTime();
        // Intent matching ignores extras, so using the item id as the action keeps each item's
        // pending intent distinct.
        i.setAction(item.getId());
        i.putExtra(AgendaAlarmReceiver.ALARM_KEY_ITEM, item);
        i.putExtra(AgendaAlarmReceiver.ALARM_KEY_TIME, startTime);
        // The request code also comes from the id, which must parse as an integer;
        // FLAG_UPDATE_CURRENT makes a later create update this pending intent's extras, and
        // setting it again replaces the earlier alarm.
        return PendingIntent.getBroadcast(this, Integer.parseInt(item.getId()), i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private boolean itemIsValid(Item item) {
        // Both paths need the start date, because the pending intent carries it and the trigger
        // time is derived from it.
        return item != null && item.getStartDate() != null;
    }
}
