/*
 * Stand-in for the Audience Network SDK, an ad service that can't be had here. A rewarded video: show() puts a plain full-screen "Ad" view over the activity; after
 * VIDEO_MILLIS the video is completed and closed, and a tap before that closes it early.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * In this stub, show() covers the activity with a grey "Ad" view that reports completion, then
 * close, after VIDEO_MILLIS, or reports only close when tapped sooner, while the Audience Network
 * SDK plays a downloaded video ad.
 */
public class RewardedVideoAd extends FullScreenAd {
    static final long VIDEO_MILLIS = 5000;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        load(config.bid, listener);
    }

    public void show() {
        takeForShow();
        final TextView video = new TextView(context);
        video.setText("Ad");
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.DKGRAY);
        video.setGravity(Gravity.CENTER);
        final Runnable completed = new Runnable() {
            public void run() {
                ((ViewGroup) video.getParent()).removeView(video);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        };
        video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                main.removeCallbacks(completed);
                ((ViewGroup) video.getParent()).removeView(video);
                listener.onRewardedVideoClosed();
            }
        });
        ((Activity) context).addContentView(video, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onLoggingImpression(this);
        main.postDelayed(completed, VIDEO_MILLIS);
    }

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;
        private String bid;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
