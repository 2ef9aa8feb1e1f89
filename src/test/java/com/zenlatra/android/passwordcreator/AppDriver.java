package com.zenlatra.android.passwordcreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenlatra.android.passwordcreator.database.DatabaseManager;
import com.zenlatra.android.passwordcreator.exception.Inventory;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.Executor;

/**
 * Drives the app as a user does: starts it, goes through the first-run setup, logs in and taps
 * views. The app keeps state in statics (FragmentStack, AppSettings, DatabaseManager) that outlive
 * one test in Robolectric's class loader; reset() clears them as a new process would.
 */
final class AppDriver {

    static final String PASSPHRASE = "secret phrase";

    private AppDriver() {
    }

    static void reset() throws Exception {
        clearStatic(FragmentStack.class, "listeners");
        clearStatic(FragmentStack.class, "entries");
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppSettings.secretKey = null;
        AppSettings.isPremium = false;
        AppSettings.setupCompleted = false;
        Inventory.setTestPurchase(null);
        // background tasks run at once on the calling thread; their results come through the looper
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        ((Collection<?>) field.get(null)).clear();
    }

    /** Runs what is due on the main thread, then lets the given time pass. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void idle() {
        idle(300);
    }

    /** Launches the app as the launcher does. */
    static ActivityController<PasswordCreatorActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<PasswordCreatorActivity> controller =
                Robolectric.buildActivity(PasswordCreatorActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Opens the setup that the app started for a result, types the passphrase twice and sends it on. */
    static WelcomeActivity setup(PasswordCreatorActivity main, String passphrase, String repeat) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        welcome.findViewById(R.id.fabNext).performClick();
        type(welcome, R.id.pin, passphrase);
        type(welcome, R.id.pinRepeat, repeat);
        welcome.findViewById(R.id.nextLinear).performClick();
        idle();
        return welcome;
    }

    /** Hands the setup's result back to the main screen. */
    static void finishSetup(PasswordCreatorActivity main, WelcomeActivity welcome) {
        shadowOf(main).receiveResult(new Intent(main, WelcomeActivity.class),
                shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        idle();
    }

    /** A fresh install: start, first-run setup with PASSPHRASE, changelog closed. */
    static PasswordCreatorActivity installed() {
        PasswordCreatorActivity main = launch().get();
        finishSetup(main, setup(main, PASSPHRASE, PASSPHRASE));
        click(main, R.id.fragment_changelog_b_close);
        return main;
    }

    /** Picks a row of the navigation drawer. */
    static void drawer(Activity activity, int rowId) {
        click(activity, rowId);
        idle();
    }

    /** Types the passphrase on the login screen and taps the login button. */
    static void login(Activity activity, String passphrase) {
        type(activity, R.id.pin, passphrase);
        click(activity, R.id.login);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
