/*
 * Stand-in for the store's billing service (there is no store in this build). It answers unpaid:
 * setup succeeds, the inventory holds no purchase, and a purchase flow ends in a failure.
 * A bought item; the stand-in never makes one, only tests do (see Inventory.setTestPurchase).
 */
package com.zenlatra.android.passwordcreator.exception;

public class Purchase {
    private final String sku;
    private final int purchaseState;
    private final String payload;

    /**
     * @param purchaseState 0 bought, 1 cancelled
     */
    public Purchase(String sku, int purchaseState, String payload) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.payload = payload;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPayload() {
        return payload;
    }
}
