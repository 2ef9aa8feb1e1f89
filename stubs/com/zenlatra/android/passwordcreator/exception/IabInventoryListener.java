/*
 * Stand-in for the store's billing service (there is no store in this build). It answers unpaid:
 * setup succeeds, the inventory holds no purchase, and a purchase flow ends in a failure.
 * Called when IabHelper.queryInventory finishes.
 */
package com.zenlatra.android.passwordcreator.exception;

public interface IabInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
