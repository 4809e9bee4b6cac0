/*
 * Robolectric tests that a push broadcast reaches GcmIntentService and that only pushes with a
 * message post a notification titled with the app name.
 */
package me.welretor.afsportland;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // The push as Google's service sends it.
    private ShadowNotificationManager push(Intent push) {
        app.sendOrderedBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE"), null);
        // Idling the main looper delivers the broadcast so its receiver can start the service.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds one and runs
        // onHandleIntent itself; afterwards no wake lock may still be held.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushShowsMessage() {
        Notification n = push(new Intent().putExtra("message", "Doors open")).getAllNotifications().get(0);
        assertEquals("Welretor", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Doors open", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushWithoutMessageShowsNothing() {
        // size() counts every notification posted, so zero proves nothing was shown.
        assertEquals(0, push(new Intent()).size());
    }
}
