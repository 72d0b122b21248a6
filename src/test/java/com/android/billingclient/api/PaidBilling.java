package com.android.billingclient.api;

/** Test side of the billing stand-in: only tests make Play billing deliver a purchase. */
public final class PaidBilling {

    private static int seq;

    private PaidBilling() {}

    public static void set(boolean paid) {
        BillingClient.setPaidForTests(paid);
    }

    /** The purchase data Play would hand over for a new order of this product. */
    public static String purchaseJson(String productId) {
        return new Purchase(productId, "kr.co.weltetia.cheongchun", "test-order-" + (++seq) + "-" + System.nanoTime()).getOriginalJson();
    }
}
