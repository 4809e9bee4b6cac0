/*
 * Snapshot of one item row, built from the cursor's current position by column name, so any
 * projection with _id, name and start_date works in any order.
 */
package me.welretor.api.model.v2;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Date;

import me.welretor.db.tables.ItemTable;

public class Item implements Serializable {
    private final String mId;
    private final String mName;
    private final Date mStartDate;

    // No caller shows what the flag would change.
    public Item(Cursor c, boolean flag) {
        mId = c.getString(c.getColumnIndexOrThrow(BaseColumns._ID));
        mName = c.getString(c.getColumnIndexOrThrow(ItemTable.NAME));
        int start = c.getColumnIndexOrThrow(ItemTable.START_DATE);
        // A NULL start_date gives a null date; otherwise the column holds epoch milliseconds.
        mStartDate = c.isNull(start) ? null : new Date(c.getLong(start));
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Date getStartDate() {
        return mStartDate;
    }
}
