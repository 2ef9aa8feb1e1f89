package com.zenlatra.android.passwordcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenlatra.android.passwordcreator.exception.Inventory;
import com.zenlatra.android.passwordcreator.exception.Purchase;
import com.zenlatra.android.passwordcreator.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer's send opinion and buy full version rows. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActionsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
    }

    private static String fullVersionLabel(PasswordCreatorActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvFullVersion)).getText().toString();
    }

    @Test
    public void sendOpinionStartsAnEmailChooser() {
        PasswordCreatorActivity activity = AppDriver.installed();
        shadowOf(activity).clearNextStartedActivities();
        AppDriver.drawer(activity, R.id.send_opinion);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void buyingThroughTheUnpaidStoreEndsInAnErrorAndUnlocksNothing() {
        PasswordCreatorActivity activity = AppDriver.installed();
        assertEquals(activity.getString(R.string.buy_full_version), fullVersionLabel(activity));
        assertFalse(AppSettings.isPremium);

        AppDriver.drawer(activity, R.id.buy_full_version);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error: Error purchasing"));
        assertEquals(activity.getString(R.string.buy_full_version), fullVersionLabel(activity));
        assertFalse(AppSettings.isPremium);
    }

    @Test
    public void anOwnedPurchaseGivesTheFullVersion() {
        Inventory.setTestPurchase(new Purchase("full_version", 0, ""));
        PasswordCreatorActivity activity = AppDriver.installed();

        assertEquals(activity.getString(R.string.full_version), fullVersionLabel(activity));
        assertFalse(activity.findViewById(R.id.buy_full_version).isClickable());
        assertTrue(AppSettings.isPremium);
    }
}
