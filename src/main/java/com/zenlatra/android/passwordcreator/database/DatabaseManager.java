/*
 * Shares one SQLite connection among callers by counting references. initialize stores the helper
 * once, and getInstance returns the single manager, throwing until initialize has run.
 * acquireDatabase opens the writable database on the first outstanding acquire, and
 * releaseDatabase closes it when the count returns to zero, so every acquire needs a matching
 * release.
 */
package com.zenlatra.android.passwordcreator.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private AtomicInteger referenceCount = new AtomicInteger();

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initialize(..) method first.");
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later calls keep the first helper, even if they pass a
     * different one.
     */
    public static synchronized void initialize(SQLiteOpenHelper helperInstance) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = helperInstance;
        }

    }

    public synchronized SQLiteDatabase acquireDatabase(){
        // Example: acquire, acquire, release leaves the count at 1 and the connection open; the
        // second release brings it to 0 and closes it.
        if (referenceCount.incrementAndGet() == 1) {
            // opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void releaseDatabase() {
        if (referenceCount.decrementAndGet() == 0) {
            // closing database
            database.close();
        }
    }
}
