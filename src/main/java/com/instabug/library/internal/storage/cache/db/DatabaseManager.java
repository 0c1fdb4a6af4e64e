/*
 * init must run before openDatabase, which otherwise throws IllegalStateException. Each open
 * returns a new DatabaseWrapper over the same SQLiteDatabase, and each wrapper's close lowers the
 * shared count once. So callers must pair every open with one close.
 */
package com.instabug.library.internal.storage.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.instabug.library.Instabug;

/**
 * The SDK's own database ("instabug.db", beside the app's), shared by open/close counting: the
 * database closes when the last user closes it.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "instabug.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private int openCount;
    private SQLiteDatabase database;

    private DatabaseManager(Context context) {
        helper = new InstabugDbHelper(context);
    }

    /**
     * Needs the SDK to be started (it takes the application context).
     */
    public static synchronized void init() {
        Context context = Instabug.getApplicationContext();
        // The manager is rebuilt only when the application context differs, so repeated init calls
        // keep the same helper and open count.
        if (instance == null || instance.context() != context) {
            instance = new DatabaseManager(context);
        }
    }

    public static synchronized DatabaseWrapper openDatabase() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call init() first");
        }
        return instance.open();
    }

    private Context context() {
        return ((InstabugDbHelper) helper).context;
    }

    private synchronized DatabaseWrapper open() {
        // Post-increment tests the count before it rises, so only the call that takes it from 0 to
        // 1 opens the database; going from 1 to 2 reuses it.
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return new DatabaseWrapper(database, this);
    }

    synchronized void close() {
        // Pre-decrement: the database closes when the count falls from 1 to 0.
        if (--openCount == 0) {
            database.close();
        }
    }

    private static final class InstabugDbHelper extends SQLiteOpenHelper {

        private final Context context;

        InstabugDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE network_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, request TEXT,"
                    + " method TEXT, response TEXT, status TEXT, date TEXT, headers TEXT, response_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it, so stored logs are lost on
            // upgrade.
            db.execSQL("DROP TABLE IF EXISTS network_logs");
            onCreate(db);
        }
    }
}
