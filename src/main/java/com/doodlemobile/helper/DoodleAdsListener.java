package com.doodlemobile.helper;

import android.app.Activity;

/**
 * The app's side of the ads: it gives the configs and the activity, and hears what the ads do.
 */
public interface DoodleAdsListener {
    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    /**
     * Height in dp of an adaptive banner for this screen width; 0 keeps the banner size's height.
     */
    int onAdaptiveBannerHeight(int screenWidthInDp);

    void onInterstitialAdLoadError(AdsType adsType, int errorcode);

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed();

    void onVideoAdLoadError(AdsType adsType, int errorcode);

    void onVideoAdShowFailed(AdsType adsType);

    void onVideoAdsReady(AdsType adsType);

    void onVideoAdsClosed(AdsType adsType);

    void onVideoAdsSkipped(AdsType adsType);

    void onVideoShowStart(AdsType adsType);

    Activity getActivity();
}
