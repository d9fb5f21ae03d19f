/*
 * Callback that BillingManager fires once for each purchase whose signature verifies.
 */
package com.priterix.watercolor.inapp.listener;

public interface PurchaseListener {
    void onPurchaseVerified();
}
