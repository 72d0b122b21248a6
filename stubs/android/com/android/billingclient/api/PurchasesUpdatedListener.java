/*
 * Stand-in for Google Play Billing Library's PurchasesUpdatedListener, which is not served; only the members the app calls.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
