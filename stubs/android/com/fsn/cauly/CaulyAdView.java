/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which is not served; only the members the app calls.
 * No ad ever fills: a banner reports onFailedToReceiveAd once it is attached to a window, an interstitial
 * request reports onFailedToReceiveInterstitialAd; both posted on the main looper with code NO_FILL (200).
 */
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public final class CaulyAdView extends RelativeLayout {
    static final int NO_FILL = 200;

    private CaulyAdViewListener listener;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(CaulyAdView.this, NO_FILL, "No filled AD");
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
    }
}
