package com.zenlatra.android.passwordcreator.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends the stack trace of an uncaught exception to crash_log.txt in the app's files folder,
 * then hands the exception on to the handler that was the default before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A reporter installed by an earlier onCreate is skipped, so each trace is written once.
        previousHandler = current instanceof CrashReporter ? ((CrashReporter) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash_log.txt"), true));
            writer.println(new Date() + " " + thread.getName());
            throwable.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
