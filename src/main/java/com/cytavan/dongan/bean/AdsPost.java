/*
 * Pairs the index-page advertisement (Ads) with the trial advertisement (TrialAds).
 */
package com.cytavan.dongan.bean;

public class AdsPost {

    private Ads index_adv;
    private TrialAds trial_adv;

    public Ads getIndex_adv() {
        return index_adv;
    }

    public void setIndex_adv(Ads index_adv) {
        this.index_adv = index_adv;
    }

    public TrialAds getTrial_adv() {
        return trial_adv;
    }

    public void setTrial_adv(TrialAds trial_adv) {
        this.trial_adv = trial_adv;
    }
}
