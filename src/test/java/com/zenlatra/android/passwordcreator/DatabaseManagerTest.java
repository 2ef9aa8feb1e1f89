/*
 * Checks the DatabaseManager singleton on its own. getInstance must throw IllegalStateException
 * until initialize has been given a PasswordDatabaseHelper. The database it hands out is shared
 * and counted, so each acquireDatabase needs a matching releaseDatabase before the database
 * closes.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.zenlatra.android.passwordcreator.database.DatabaseManager;
import com.zenlatra.android.passwordcreator.database.PasswordDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database manager, through its own calls. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void databaseStaysOpenWhileHeldAndClosesAtTheLastRelease() {
        try {
            DatabaseManager.getInstance();
            fail("getInstance before initialize");
        } catch (IllegalStateException expected) {
        }
        DatabaseManager.initialize(new PasswordDatabaseHelper(RuntimeEnvironment.getApplication()));
        DatabaseManager manager = DatabaseManager.getInstance();

        // Two acquires give the same SQLiteDatabase and a count of two. The first release brings
        // the count to one and leaves the database open; the second brings it to zero and closes
        // it.
        SQLiteDatabase first = manager.acquireDatabase();
        assertTrue(first.isOpen());
        assertSame(first, manager.acquireDatabase());
        manager.releaseDatabase();
        assertTrue(first.isOpen());
        manager.releaseDatabase();
        assertFalse(first.isOpen());
    }
}
