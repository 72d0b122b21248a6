/*
 * Stand-in for Google Play Billing Library's BillingClientStateListener, which is not served; only the members the app calls.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
