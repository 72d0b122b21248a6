/*
 * Stand-in for Google Play Billing Library's ProductDetails, which is not served; only the members the app calls.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
