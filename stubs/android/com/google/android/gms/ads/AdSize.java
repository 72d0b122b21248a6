/*
 * Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not served; only the members the app calls.
 * No ad ever fills: every load ends in onAdFailedToLoad with a no-fill error, posted on the main looper.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
