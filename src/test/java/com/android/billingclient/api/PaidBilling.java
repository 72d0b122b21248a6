package com.android.billingclient.api;

/** Test side of the billing stand-in: only tests make Play billing deliver a purchase. */
public final class PaidBilling {

    private PaidBilling() {}

    public static void set(boolean paid) {
        BillingClient.setPaidForTests(paid);
    }
}
