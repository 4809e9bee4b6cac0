/*
 * Serves one items table, opening the database lazily. Queries on the agenda URI gain an in_agenda
 * = 1 filter; other queries, updates and deletes act only on what the selection matches.
 */
package me.welretor.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import me.welretor.db.tables.ItemTable;

public class ItemProvider extends ContentProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        return true;
    }

    // Opened on first use, not at every process start.
    private synchronized SQLiteDatabase db() {
        if (mDb == null) {
            mDb = getContext().openOrCreateDatabase("welretor.db", Context.MODE_PRIVATE, null);
            mDb.execSQL(ItemTable.CREATE_TABLE);
        }
        return mDb;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(ItemTable.buildAllUserAgendaUri())) {
            // concatenateWhere ANDs the filter with the caller's selection, each in parentheses; a
            // null selection yields just the filter.
            selection = DatabaseUtils.concatenateWhere(selection, ItemTable.IN_AGENDA + " = 1");
        }
        return db().query(ItemTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id so callers can read it from the last path segment; a failed
        // insert appends -1.
        return ContentUris.withAppendedId(uri, db().insert(ItemTable.TABLE_NAME, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(ItemTable.TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(ItemTable.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
