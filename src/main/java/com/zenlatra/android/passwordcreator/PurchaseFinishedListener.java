/*
 * Handles the end of a purchase flow. Failures and failed payload checks go to handleBillingError,
 * and a successful purchase of full_version marks the user premium in drawerOpen and
 * AppSettings.isPremium, shows a thank-you alert and calls syncDrawerState.
 */
package com.zenlatra.android.passwordcreator;

import android.util.Log;

import com.zenlatra.android.passwordcreator.exception.IabPurchaseListener;
import com.zenlatra.android.passwordcreator.exception.IabResult;
import com.zenlatra.android.passwordcreator.exception.Purchase;
import com.zenlatra.android.passwordcreator.util.AppSettings;

class PurchaseFinishedListener implements IabPurchaseListener {
    final PasswordCreatorActivity activity;

    PurchaseFinishedListener(PasswordCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d("PasswordCreatorActivity", "Purchase finished: " + result + ", purchase: " + purchase);
        if (activity.billingHelper == null) return;

        if (result.isFailure()) {
            // A failure whose message contains "cancelled" returns without any error report.
            if (!result.getMessage().contains("cancelled")) {
                activity.handleBillingError("Error purchasing [isFailure]: " + result);
            }

            return;
        }

        // handlePayload must accept the purchase before any state changes; a false result stops
        // here with an error.
        if (!activity.handlePayload(purchase)) {
            activity.handleBillingError("Error purchasing. Authenticity verification failed.");
            return;
        }

        Log.d("PasswordCreatorActivity", "Purchase successful.");
        // Purchases of any other sku only log success.
        if (purchase.getSku().equals("full_version")) {
            // Bought the premium upgrade!
            Log.d("PasswordCreatorActivity", "Purchase is premium upgrade. Congratulating user.");
            activity.showAlert("Thank you for buying full version!");
            activity.drawerOpen = true;
            AppSettings.isPremium = true;
            activity.syncDrawerState();
        }
    }
}
