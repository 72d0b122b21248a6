/*
 * Stand-in for the Adpopcorn (IGAWorks) offer-wall SDK (com.igaworks.adpopcorn), which is not served; only the members the app calls.
 * Nothing fills and no reward is ever given: the offer wall has no campaigns, so opening it closes it at once
 * (OnClosedOfferWallPage, posted on the main looper) and the reward listener is never called.
 */
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public interface IAPClientRewardCallbackListener {
    void onGetRewardInfo(boolean isSuccess, String resultMsg, APClientRewardItem[] items);

    void onDidGiveRewardItemResult(boolean isSuccess, String pubRewardID, int resultCode, String resultMsg);
}
