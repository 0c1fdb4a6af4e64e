/*
 * Reference-counts one writable SQLiteDatabase behind a process-wide instance. initializeInstance
 * must run first; until then getInstance returns null.
 */
package com.obnelio.staller_android.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one open database among DBHelper's callers: opened on the first openDatabase, closed
 * when the last caller has called closeDatabase.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final DBHelper mDatabaseHelper;
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    private DatabaseManager(DBHelper helper) {
        mDatabaseHelper = helper;
    }

    public static synchronized void initializeInstance(DBHelper helper) {
        // Replaces any earlier manager, and its open count along with it.
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Only the first opener asks DBHelper for the database; later callers get the same object
        // until the count drops back to zero.
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
