/*
 * Tests the crash reporter that the activity installs as the default uncaught-exception handler.
 * setUp puts in a recording handler, previous, so the test can see whether the reporter passes
 * exceptions on to the handler it replaced. tearDown restores the JVM's own handler so later tests
 * are unaffected. One test calls the handler directly and reads crash_log.txt from the files
 * directory; the other turns write_logs off and checks that the handler is left alone.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    private Thread.UncaughtExceptionHandler original;
    private Throwable handedOn;
    private final Thread.UncaughtExceptionHandler previous = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Records the throwable so the test can check that the very same object arrived.
            handedOn = throwable;
        }
    };

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheLogAndHandedOn() throws Exception {
        PasswordCreatorActivity activity = AppDriver.launch().get();
        RuntimeException crash = new RuntimeException("crash for the log");

        // Calls whatever handler the launch left installed, which is expected to be the reporter
        // wrapping previous.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String log = new String(Files.readAllBytes(new File(activity.getFilesDir(), "crash_log.txt").toPath()));
        assertTrue(log.contains("java.lang.RuntimeException: crash for the log"));
        assertSame(crash, handedOn);
    }

    @Test
    public void withWriteLogsOffNoReporterIsInstalled() {
        AppDriver.installed().getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE).edit()
                .putBoolean("write_logs", false).commit();
        // installed() already returns a running activity, so previous is put back here and the
        // check sees only what the next launch does.
        Thread.setDefaultUncaughtExceptionHandler(previous);

        AppDriver.launch();

        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }
}
