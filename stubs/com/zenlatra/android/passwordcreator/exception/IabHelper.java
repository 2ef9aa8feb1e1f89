/*
 * Stand-in for the store's billing service (there is no store in this build). It answers unpaid:
 * setup succeeds, the inventory holds no purchase (unless a test has set one through
 * Inventory.setTestPurchase), and a purchase flow ends in a failure result. As with a real store,
 * the answers arrive later on the main thread, never inside the call that asks.
 */
package com.zenlatra.android.passwordcreator.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int purchaseRequestCode = -1;

    /**
     * The public key would verify the store's signatures; the stand-in has none to verify.
     */
    public IabHelper(Context context, String publicKey) {
    }

    public void startSetup(final IabSetupListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    public void queryInventory(final IabInventoryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                        new Inventory());
            }
        });
    }

    /**
     * There is no store to buy from: the listener gets a failure with response 2 (billing service
     * unavailable) and no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final IabPurchaseListener listener, String payload) {
        purchaseRequestCode = requestCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(new IabResult(2, "Billing service unavailable."), null);
            }
        });
    }

    /**
     * Returns true for the request code of a launched purchase flow, which is billing's own, and
     * false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return purchaseRequestCode != -1 && requestCode == purchaseRequestCode;
    }

    /**
     * Drops the answers not yet delivered.
     */
    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
