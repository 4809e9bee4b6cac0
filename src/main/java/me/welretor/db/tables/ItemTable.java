/*
 * Column names, schema and URIs for the items table; _id as INTEGER PRIMARY KEY aliases the rowid,
 * so insert returns it directly.
 */
package me.welretor.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemTable {
    public static final String TABLE_NAME = "items";
    public static final String NAME = "name";
    /**
     * Epoch milliseconds, as Item reads it.
     */
    public static final String START_DATE = "start_date";
    public static final String IN_AGENDA = "in_agenda";
    public static final String CHECKED_IN = "checked_in";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + BaseColumns._ID
            + " INTEGER PRIMARY KEY, " + NAME + " TEXT, " + START_DATE + " INTEGER, "
            + IN_AGENDA + " INTEGER, " + CHECKED_IN + " INTEGER)";
    public static final Uri CONTENT_URI = Uri.parse("content://me.welretor/" + TABLE_NAME);

    public static Uri buildAllUserAgendaUri() {
        return CONTENT_URI.buildUpon().appendPath("agenda").build();
    }
}
