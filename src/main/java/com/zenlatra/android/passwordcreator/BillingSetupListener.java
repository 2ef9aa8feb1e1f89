/*
 * Receives the result of billing setup for the activity. A failed setup is logged and passed to
 * handleBillingError, and the inventory query is then started with the activity's
 * inventoryListener.
 */
package com.zenlatra.android.passwordcreator;

import android.util.Log;

import com.zenlatra.android.passwordcreator.exception.IabResult;
import com.zenlatra.android.passwordcreator.exception.IabSetupListener;

class BillingSetupListener implements IabSetupListener {
    final PasswordCreatorActivity activity;

    BillingSetupListener(PasswordCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.d("PasswordCreatorActivity", "Problem setting up In-app Billing: " + result);
            activity.handleBillingError("result: " + result);
        }

        // This check does not depend on the setup result, so the query also starts after a failed
        // setup whenever billingHelper is non-null.
        if(activity.billingHelper != null) {
            Log.d("PasswordCreatorActivity", "Everything is ok with setting up In-app Billing: " + result);
            activity.billingHelper.queryInventory(activity.inventoryListener);
        }
    }
}
