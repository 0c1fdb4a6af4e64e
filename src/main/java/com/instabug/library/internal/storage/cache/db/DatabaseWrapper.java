/*
 * Forwards inserts, counts, raw SQL and queries straight to the shared SQLiteDatabase. The closed
 * flag makes close idempotent, so one wrapper lowers the manager's count at most once.
 */
package com.instabug.library.internal.storage.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * One user's handle on the SDK database; close() gives it back to DatabaseManager.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;
    private final DatabaseManager manager;
    private boolean closed;

    DatabaseWrapper(SQLiteDatabase database, DatabaseManager manager) {
        this.database = database;
        this.manager = manager;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    /**
     * Counts every row in the table, with no selection.
     */
    public long queryNumEntries(String table) {
        return DatabaseUtils.queryNumEntries(database, table);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public void close() {
        // A second close on the same wrapper returns here without touching the count, which would
        // otherwise close the database under its other users.
        if (!closed) {
            closed = true;
            manager.close();
        }
    }
}
