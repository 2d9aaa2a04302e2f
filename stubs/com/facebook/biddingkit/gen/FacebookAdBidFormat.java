/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. The ad formats a bid can be for.
 */
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    INTERSTITIAL, REWARDED_VIDEO
}
