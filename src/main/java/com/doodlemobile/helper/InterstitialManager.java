package com.doodlemobile.helper;

import com.doodlemobile.helper.bidding.InterstitialFacebookBiddingAds;

/**
 * Holds the interstitial slots by depth. Only the Facebook bidder entries have a slot; the other
 * entries take part as priced entries of its auction's waterfall.
 */
public class InterstitialManager {
    private final DoodleAdsListener listener;
    private final InterstitialBase[] ads;
    /**
     * Set when a show finds no loaded ad, so the next slot to load is shown.
     */
    private boolean showOnLoaded;

    public InterstitialManager(DoodleAdsListener listener) {
        this.listener = listener;
        DAdsConfig[] configs = listener.getInterstitialConfigs();
        ads = new InterstitialBase[configs.length];
        for (int i = 0; i < configs.length; i++) {
            if (configs[i].type == AdsType.FacebookBidder) {
                ads[i] = new InterstitialFacebookBiddingAds();
                ads[i].create(configs[i], i, listener, this);
            }
        }
    }

    public boolean isLoaded() {
        for (InterstitialBase ad : ads) {
            if (ad != null && ad.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first loaded slot by depth.
     */
    public boolean show() {
        for (InterstitialBase ad : ads) {
            if (ad != null && ad.isLoaded() && ad.show()) {
                return true;
            }
        }
        showOnLoaded = true;
        return false;
    }

    public void checkShowOnLoaded(int depth) {
        if (showOnLoaded) {
            ads[depth].show();
        }
    }

    public void clearShowOnLoaded() {
        showOnLoaded = false;
    }

    public void onAdLoadFailed(AdsType adsType, int errorCode, int depth) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, "InterstitialManager", "load failed at depth " + depth);
        listener.onInterstitialAdLoadError(adsType, errorCode);
    }

    public void onInterstitialAdClosed() {
        listener.onInterstitialAdClosed();
    }

    public void reloadAllHigherPriorityAds(int depth) {
        for (int i = 0; i <= depth; i++) {
            if (ads[i] != null) {
                ads[i].load();
            }
        }
    }

    public void destroy() {
        for (InterstitialBase ad : ads) {
            if (ad != null) {
                ad.destroy();
            }
        }
    }
}
