/*
 * Stand-in for the Adpopcorn (IGAWorks) offer-wall SDK (com.igaworks.adpopcorn), which is not served; only the members the app calls.
 * Nothing fills and no reward is ever given: the offer wall has no campaigns, so opening it closes it at once
 * (OnClosedOfferWallPage, posted on the main looper) and the reward listener is never called.
 */
package com.igaworks.adpopcorn.cores.model;

public class APClientRewardItem {
    private String campaignKey;
    private String campaignTitle;
    private String rtid;
    private int rewardQuantity;
    private boolean didGiveRewardItem;

    public String getCampaignKey() {
        return campaignKey;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getRTID() {
        return rtid;
    }

    public int getRewardQuantity() {
        return rewardQuantity;
    }

    public boolean didGiveRewardItem() {
        return didGiveRewardItem;
    }
}
