/*
 * Stand-in for the Audience Network SDK, an ad service that can't be had here. What an interstitial reports.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
