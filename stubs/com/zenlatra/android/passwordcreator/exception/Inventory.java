/*
 * Stand-in for the store's billing service (there is no store in this build). It answers unpaid:
 * setup succeeds, the inventory holds no purchase, and a purchase flow ends in a failure.
 * The items the user owns: none, unless a test has set one with setTestPurchase.
 */
package com.zenlatra.android.passwordcreator.exception;

public class Inventory {
    private static Purchase testPurchase;

    /**
     * For tests only; the app never calls it. Makes every inventory hold the given purchase until
     * it is called again; null empties the inventory again.
     */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /**
     * Returns the owned purchase of the given item, or null when it is not owned.
     */
    public Purchase getPurchase(String sku) {
        if (testPurchase != null && testPurchase.getSku().equals(sku)) {
            return testPurchase;
        }
        return null;
    }
}
