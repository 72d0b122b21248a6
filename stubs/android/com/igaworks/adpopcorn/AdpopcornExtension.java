/*
 * Stand-in for the Adpopcorn (IGAWorks) offer-wall SDK (com.igaworks.adpopcorn), which is not served; only the members the app calls.
 * Nothing fills and no reward is ever given: the offer wall has no campaigns, so opening it closes it at once
 * (OnClosedOfferWallPage, posted on the main looper) and the reward listener is never called.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public final class AdpopcornExtension {
    private AdpopcornExtension() {
    }

    public static void setClientRewardCallbackListener(Context context, IAPClientRewardCallbackListener listener) {
    }

    public static void openLegacyOfferWall(Activity activity) {
        final IAdPOPcornEventListener listener = Adpopcorn.eventListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnClosedOfferWallPage();
                }
            }
        });
    }
}
