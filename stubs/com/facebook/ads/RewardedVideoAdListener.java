/*
 * Stand-in for the Audience Network SDK, an ad service that can't be had here. What a rewarded video reports.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
