/*
 * Reads the agenda_notification preference, which counts as enabled until something stores false.
 */
package me.welretor;

import android.content.Context;
import android.preference.PreferenceManager;

public class StateManager {
    public static boolean isAgendaNotificationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("agenda_notification", true);
    }
}
