/*
 * Stand-in for Google Play Billing Library's ConsumeResponseListener, which is not served; only the members the app calls.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
