/*
 * Robolectric tests of the two start-up dialogs: the changelog shown after setup of a new version,
 * and the request to rate the app. Each test starts from AppDriver.reset() and drives the activity
 * through AppDriver. It reads the outcome from the fragment manager, the recorded started
 * activities and the PasswordCreator preferences. answerRating is shared by the rating tests: it
 * expects the rate dialog on a later launch of an installed app and returns the activity after one
 * button has closed it.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangelogRateTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /**
     * A dialog counts as shown while the support fragment manager still holds a fragment under its
     * tag.
     */
    private static boolean showing(PasswordCreatorActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    private static SharedPreferences prefs(PasswordCreatorActivity activity) {
        return activity.getSharedPreferences("PasswordCreator", Context.MODE_PRIVATE);
    }

    /** A later start of the installed app that answers the rate dialog with the given button. */
    private static PasswordCreatorActivity answerRating(int buttonId) {
        PasswordCreatorActivity activity = AppDriver.launch().get();
        assertTrue(showing(activity, "RateDialogFragment"));
        // Drops the activities started before the click, so getNextStartedActivity afterwards sees
        // only what the button started.
        shadowOf(activity).clearNextStartedActivities();
        AppDriver.click(activity, buttonId);
        assertFalse(showing(activity, "RateDialogFragment"));
        return activity;
    }

    @Test
    public void newVersionShowsChangelogUntilClosed() {
        PasswordCreatorActivity activity = AppDriver.launch().get();
        // The same passphrase goes in as both setup arguments, and setup is then finished so the
        // changelog can come up.
        AppDriver.finishSetup(activity, AppDriver.setup(activity, AppDriver.PASSPHRASE, AppDriver.PASSPHRASE));
        assertTrue(showing(activity, "ChangelogDialogFragment"));
        assertFalse(showing(activity, "RateDialogFragment"));

        AppDriver.click(activity, R.id.fragment_changelog_b_close);
        assertFalse(showing(activity, "ChangelogDialogFragment"));
        // Closing the changelog must leave nothing on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // the same version starts without it
        PasswordCreatorActivity again = AppDriver.launch().get();
        assertFalse(showing(again, "ChangelogDialogFragment"));
    }

    @Test
    public void rateNowOpensTheStorePageAndIsNotAskedAgain() {
        AppDriver.installed();
        PasswordCreatorActivity activity = answerRating(R.id.fragment_rate_dialog_b_rate_now);

        // The store intent must be a VIEW whose URI ends with this app's own package id, that is
        // details?id= followed by getPackageName().
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + activity.getPackageName()));
        // The flag is read with default false, so only a stored true passes.
        assertTrue(prefs(activity).getBoolean("is_rating_request_opened", false));
        assertFalse(showing(AppDriver.launch().get(), "RateDialogFragment"));
    }

    @Test
    public void nextTimeAsksAgainAndNoThanksStopsAsking() {
        AppDriver.installed();
        PasswordCreatorActivity activity = answerRating(R.id.fragment_rate_dialog_b_next_time);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The flag is read with default true, so this passes only when the key is stored as false,
        // not when it is missing.
        assertFalse(prefs(activity).getBoolean("is_rating_request_opened", true));

        activity = answerRating(R.id.fragment_rate_dialog_b_no_thanks);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(prefs(activity).getBoolean("is_rating_request_opened", false));
        // After No thanks the flag is true and a fresh launch shows no rate dialog. This is the
        // same end state as Rate now, but without a started activity.
        assertFalse(showing(AppDriver.launch().get(), "RateDialogFragment"));
    }
}
