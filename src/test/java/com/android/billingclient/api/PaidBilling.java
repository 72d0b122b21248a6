package com.android.billingclient.api;

import java.util.Collections;
import java.util.UUID;

/** Test side of the billing stand-in: only tests make Play billing deliver a purchase. */
public final class PaidBilling {

    private PaidBilling() {}

    /** paid: each purchase flow delivers one purchase of the first product, as Play would after payment. */
    public static void set(boolean paid) {
        BillingClient.flow = !paid ? BillingClient.UNPAID : (context, params) -> {
            if (params.getProductDetailsParamsList().isEmpty()) {
                return null;
            }
            String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
            String token = UUID.randomUUID().toString();
            synchronized (BillingClient.owned) {
                BillingClient.owned.add(token);
            }
            return Collections.singletonList(new Purchase(productId, context.getPackageName(), token));
        };
    }
}
