/*
 * Stand-in for the Adpopcorn (IGAWorks) offer-wall SDK (com.igaworks.adpopcorn), which is not served; only the members the app calls.
 * Nothing fills and no reward is ever given: the offer wall has no campaigns, so opening it closes it at once
 * (OnClosedOfferWallPage, posted on the main looper) and the reward listener is never called.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public final class Adpopcorn {
    static IAdPOPcornEventListener eventListener;

    private Adpopcorn() {
    }

    public static void setUserId(Context context, String uid) {
    }

    public static void setEventListener(Context context, IAdPOPcornEventListener listener) {
        eventListener = listener;
    }
}
