/*
 * Turns the result of the inventory query into the activity's premium state. The outcome is
 * written to activity.drawerOpen, copied into AppSettings.isPremium and then applied with
 * syncDrawerState, on a failed query as well as on a successful one.
 */
package com.zenlatra.android.passwordcreator;

import android.util.Log;

import com.zenlatra.android.passwordcreator.exception.IabResult;
import com.zenlatra.android.passwordcreator.exception.Inventory;
import com.zenlatra.android.passwordcreator.exception.Purchase;
import com.zenlatra.android.passwordcreator.exception.IabInventoryListener;
import com.zenlatra.android.passwordcreator.util.AppSettings;

// Listener that's called when querying the owned items finishes
class InventoryQueryListener implements IabInventoryListener {
    final PasswordCreatorActivity activity;

    InventoryQueryListener(PasswordCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d("PasswordCreatorActivity", "Query inventory finished.");
        // A null billingHelper ends the callback without touching drawerOpen or the premium flag.
        if (activity.billingHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            int resultCode = result.getResponse();

            activity.drawerOpen = false;
            // Response 1 reports two errors, the cancel message first and then the generic
            // failure; any other response code reports only the second.
            if (resultCode == 1) {
                activity.handleBillingError("User canceled order 1");
            }
            activity.handleBillingError("Failed to query inventory: " + result + " resultCode = " + result.getResponse());
            AppSettings.isPremium = activity.drawerOpen;
            activity.syncDrawerState();
            return;
        }

        Log.d("PasswordCreatorActivity", "Query inventory was successful.");

        // Do we have premium upgrade?
        Purchase premiumPurchase = inventory.getPurchase("full_version");
        // A missing purchase for full_version counts as not premium. State 0 sets premium; state 1
        // clears it and also reports an error; any other state clears it.
        if (premiumPurchase != null) {
            if (premiumPurchase.getPurchaseState() == 0) {
                activity.drawerOpen = true;
            } else if (premiumPurchase.getPurchaseState() == 1) {
                activity.drawerOpen = false;
                activity.handleBillingError("User canceled order 2");
            } else {
                activity.drawerOpen = false;
            }

            Log.d("PasswordCreatorActivity", "premiumPurchase state = " + premiumPurchase.getPurchaseState());
        } else {
            activity.drawerOpen = false;
        }
        // Set on every successful query, so a premium flag set earlier is overwritten by this
        // result.
        AppSettings.isPremium = activity.drawerOpen;

        Log.d("PasswordCreatorActivity", "User is " + (activity.drawerOpen ? "PREMIUM" : "NOT PREMIUM"));
        activity.syncDrawerState();
        Log.d("PasswordCreatorActivity", "Initial inventory query finished; enabling main UI.");
    }
}
