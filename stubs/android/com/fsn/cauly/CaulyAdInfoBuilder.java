/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which is not served; only the members the app calls.
 * No ad ever fills: a banner reports onFailedToReceiveAd once it is attached to a window, an interstitial
 * request reports onFailedToReceiveInterstitialAd; both posted on the main looper with code NO_FILL (200).
 */
package com.fsn.cauly;

public final class CaulyAdInfoBuilder {
    public CaulyAdInfoBuilder(String appCode) {
    }

    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfoBuilder reloadInterval(int seconds) {
        return this;
    }

    public CaulyAdInfoBuilder enableDefaultBannerAd(boolean enable) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo();
    }
}
