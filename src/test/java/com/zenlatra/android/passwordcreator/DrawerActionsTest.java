/*
 * Robolectric tests of two drawer rows: sending an opinion by email and buying the full version.
 * The first test walks the app through setup into the password manager. It then checks the email
 * chooser, and checks that coming back from it asks for the passphrase again, also after the
 * activity is recreated. The other two drive the purchase through Inventory. With no test
 * purchase, buying ends in an error alert and nothing unlocks. A full_version purchase set before
 * launch changes the row label, makes the row unclickable and sets AppSettings.isPremium.
 */
package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.exception.Inventory;
import com.zenlatra.android.passwordcreator.exception.Purchase;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer's send opinion and buy full version rows. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActionsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    /**
     * Reads the drawer's full-version label: buy_full_version until the purchase is owned,
     * full_version after.
     */
    private static String fullVersionLabel(PasswordCreatorActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvFullVersion)).getText().toString();
    }

    @Test
    public void sendOpinionStartsOneEmailChooserAndAPauseLocksTheScreenLeft() {
        ActivityController<PasswordCreatorActivity> controller = AppDriver.launch();
        PasswordCreatorActivity activity = controller.get();
        AppDriver.finishSetup(activity, AppDriver.setup(activity, AppDriver.PASSPHRASE, AppDriver.PASSPHRASE));
        AppDriver.click(activity, R.id.fragment_changelog_b_close);
        // The manager section asks for the passphrase first, so a login follows to reach
        // PasswordManagerFragment.
        AppDriver.drawer(activity, R.id.manager_textview);
        AppDriver.login(activity, AppDriver.PASSPHRASE);
        // Activities started during setup and login are cleared, so the chooser is the next one
        // recorded.
        shadowOf(activity).clearNextStartedActivities();
        AppDriver.drawer(activity, R.id.send_opinion);
        // the chooser pauses the app; the user comes back, later turns the screen
        controller.pause().resume();
        AppDriver.idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent travels wrapped as the chooser's EXTRA_INTENT; it must be SENDTO with a
        // mailto URI.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // The pause and resume locked the section, so the manager sits behind the login again.
        assertTrue(shown(activity) instanceof LoginFragment);
        AppDriver.login(activity, AppDriver.PASSPHRASE);
        assertTrue(shown(activity) instanceof PasswordManagerFragment);

        activity = controller.recreate().get();
        AppDriver.idle();
        // Recreating must not start the chooser a second time, so no further activity is recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The recreated activity also opens on the login.
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    private static Fragment shown(PasswordCreatorActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void buyingThroughTheUnpaidStoreEndsInAnErrorAndUnlocksNothing() {
        PasswordCreatorActivity activity = AppDriver.installed();
        assertEquals(activity.getString(R.string.buy_full_version), fullVersionLabel(activity));
        // The test expects the free state before the purchase attempt.
        assertFalse(AppSettings.isPremium);

        AppDriver.drawer(activity, R.id.buy_full_version);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Only the start of the alert's message is fixed; whatever follows it is not checked.
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error: Error purchasing"));
        assertEquals(activity.getString(R.string.buy_full_version), fullVersionLabel(activity));
        assertFalse(AppSettings.isPremium);
    }

    @Test
    public void anOwnedPurchaseGivesTheFullVersion() {
        // The purchase is set before the app starts, so the full version is already in place when
        // installed() returns.
        Inventory.setTestPurchase(new Purchase("full_version", 0, ""));
        PasswordCreatorActivity activity = AppDriver.installed();

        assertEquals(activity.getString(R.string.full_version), fullVersionLabel(activity));
        assertFalse(activity.findViewById(R.id.buy_full_version).isClickable());
        assertTrue(AppSettings.isPremium);
    }
}
