/*
 * Screen opened for an item that can check the item in first, then shows its name and checked-in
 * state.
 */
package me.welretor.ibeacon;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import me.welretor.R;
import me.welretor.db.tables.ItemTable;

public class ShowupAndShowItemActionActivity extends Activity {

    /**
     * id must be the item's _id as a string; showup true makes onCreate mark the item checked in
     * before showing it.
     */
    public static Intent createIntent(Context context, String id, boolean showup) {
        return new Intent(context, ShowupAndShowItemActionActivity.class).putExtra("id", id).putExtra("showup", showup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] id = {getIntent().getStringExtra("id")};
        // The update runs before the query so the text already reflects this check-in.
        if (getIntent().getBooleanExtra("showup", false)) {
            ContentValues values = new ContentValues();
            values.put(ItemTable.CHECKED_IN, 1);
            getContentResolver().update(ItemTable.CONTENT_URI, values, "_id = ?", id);
        }
        TextView view = new TextView(this);
        Cursor c = getContentResolver().query(ItemTable.CONTENT_URI, new String[]{ItemTable.NAME, ItemTable.CHECKED_IN}, "_id = ?", id, null);
        // Projection order fixes index 0 as name and 1 as checked_in; an unknown id matches no row
        // and leaves the view empty.
        if (c.moveToFirst()) {
            view.setText(c.getString(0) + (c.getInt(1) == 1 ? "\n" + getString(R.string.checked_in) : ""));
        }
        c.close();
        setContentView(view);
    }
}
