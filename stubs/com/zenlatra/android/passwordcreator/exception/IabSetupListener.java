/*
 * Stand-in for the store's billing service (there is no store in this build). It answers unpaid:
 * setup succeeds, the inventory holds no purchase, and a purchase flow ends in a failure.
 * Called when IabHelper.startSetup finishes.
 */
package com.zenlatra.android.passwordcreator.exception;

public interface IabSetupListener {
    void onSetupFinished(IabResult result);
}
