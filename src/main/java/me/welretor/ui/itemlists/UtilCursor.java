/*
 * Projection holding exactly the columns the Item cursor constructor reads.
 */
package me.welretor.ui.itemlists;

import android.provider.BaseColumns;

import me.welretor.db.tables.ItemTable;

public class UtilCursor {
    public interface IItemsQuery {
        String[] PROJECTION = {BaseColumns._ID, ItemTable.NAME, ItemTable.START_DATE};
    }
}
