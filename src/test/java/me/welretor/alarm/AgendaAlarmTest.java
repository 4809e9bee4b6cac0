/*
 * Robolectric tests for agenda alarms: AgendaAlarmService schedules or cancels one AlarmManager
 * alarm per agenda item, the fired alarm posts a notification, and its check-in action updates the
 * row and shows the item. Rows pass through the real ItemProvider and come back as Item objects.
 */
package me.welretor.alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import de.greenrobot.event.EventBus;
import me.welretor.api.model.v2.Item;
import me.welretor.db.tables.ItemTable;
import me.welretor.events.AgendaAlarmEvents;
import me.welretor.ibeacon.ShowupAndShowItemActionActivity;
import me.welretor.ui.itemlists.UtilCursor;

@RunWith(RobolectricTestRunner.class)
public class AgendaAlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One hour ahead, so the alarm ten minutes earlier still lies in the future.
     */
    private final long start = System.currentTimeMillis() + 3600000;
    private int canceledEvents;

    /**
     * Takes the new id from the inserted URI's last segment and reads the row back, so Item holds
     * stored values; a null start stores NULL.
     */
    private Item insert(Long start, int inAgenda) {
        ContentValues values = new ContentValues();
        values.put(ItemTable.NAME, "Keynote");
        values.put(ItemTable.START_DATE, start);
        values.put(ItemTable.IN_AGENDA, inAgenda);
        String[] id = {app.getContentResolver().insert(ItemTable.CONTENT_URI, values).getLastPathSegment()};
        Cursor c = app.getContentResolver().query(ItemTable.CONTENT_URI, UtilCursor.IItemsQuery.PROJECTION, "_id = ?", id, null);
        c.moveToFirst();
        return new Item(c, false);
    }

    private void start(Intent intent) {
        // The service is built and onHandleIntent called directly, so the work finishes
        // synchronously before assertions.
        Robolectric.buildService(AgendaAlarmService.class, intent).create().get().onHandleIntent(intent);
    }

    private void create(Item item) {
        start(AgendaAlarmService.newCreateIntent(app, item));
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * EventBus finds this handler by its onEvent name and event type once register is called.
     */
    public void onEvent(AgendaAlarmEvents.AgendaAlarmCanceledEvent event) {
        canceledEvents++;
    }

    @Test
    public void createSingleSetsAlarmTenMinutesBeforeStart() {
        create(insert(start, 1));
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // With start one hour ahead, start minus 600000 ms puts the trigger ten minutes before it;
        // the saved intent also carries start itself.
        assertEquals(start - 600000, alarm.triggerAtTime);
        assertEquals(start, shadowOf(alarm.operation).getSavedIntent().getLongExtra(AgendaAlarmReceiver.ALARM_KEY_TIME, 0));
    }

    @Test
    public void cancelSingleCancelsAlarm() {
        Item item = insert(start, 1);
        create(item);
        start(AgendaAlarmService.newCancelIntent(app, item));
        assertEquals(0, alarms().size());
    }

    @Test
    public void createAndCancelAllAgendaAlarms() {
        insert(start, 1);
        insert(start, 1);
        insert(start, 0);
        start(new Intent(AgendaAlarmService.CREATE));
        assertEquals(2, alarms().size());
        // Registered only around the cancel so exactly the one event from it is counted.
        EventBus.getDefault().register(this);
        start(new Intent(AgendaAlarmService.CANCEL));
        EventBus.getDefault().unregister(this);
        assertEquals(0, alarms().size());
        assertEquals(1, canceledEvents);
    }

    @Test
    public void noAlarmWhenStartPastOrMissingOrNotificationsOff() {
        // start minus 3600001 is one millisecond before this test instance was created, so already
        // past.
        create(insert(start - 3600001, 1));
        create(insert(null, 1));
        // Written last so the first two cases run with notifications still enabled by default.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agenda_notification", false).commit();
        create(insert(start, 1));
        assertEquals(0, alarms().size());
    }

    // Fires the scheduled alarm as AlarmManager would.
    private Notification fireAlarm() {
        Item item = insert(start, 1);
        create(item);
        app.sendBroadcast(shadowOf(alarms().get(0).operation).getSavedIntent());
        shadowOf(getMainLooper()).idle();
        // The notification id is the item's row id, parsed from its string form.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(item.getId()));
    }

    @Test
    public void alarmPostsNotification() {
        Notification n = fireAlarm();
        assertEquals("Keynote", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("Starts at "));
        assertEquals(0xFF1565C0, n.color);
        assertEquals("Check in", n.actions[0].title);
    }

    @Test
    public void checkInActionChecksInAndShowsItem() throws Exception {
        // Sending the action's PendingIntent records the activity start, which is then built and
        // set up to run onCreate.
        fireAlarm().actions[0].actionIntent.send();
        Activity activity = Robolectric.buildActivity(ShowupAndShowItemActionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView view = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The second line proves the intent carried showup true and the row was updated.
        assertEquals("Keynote\nChecked in", view.getText().toString());
    }
}
