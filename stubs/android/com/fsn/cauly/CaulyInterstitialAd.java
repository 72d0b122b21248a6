/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which is not served; only the members the app calls.
 * No ad ever fills: a banner reports onFailedToReceiveAd once it is attached to a window, an interstitial
 * request reports onFailedToReceiveInterstitialAd; both posted on the main looper with code NO_FILL (200).
 */
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class CaulyInterstitialAd {
    private CaulyInterstitialAdListener listener;

    public CaulyInterstitialAd() {
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    /** The misspelling is the SDK's own method name. */
    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, CaulyAdView.NO_FILL, "No filled AD");
                }
            }
        });
    }

    /** Nothing to show: no interstitial is ever received. */
    public void show() {
    }
}
