package com.doodlemobile.helper;

import com.doodlemobile.helper.bidding.VideoFacebookBiddingAds;

/**
 * Holds the rewarded video slots by depth. Only the Facebook bidder entries have a slot; the
 * other entries take part as priced entries of its auction's waterfall.
 */
public class VideoAdsManager {
    private final DoodleAdsListener listener;
    private final VideoAdsBase[] ads;

    public VideoAdsManager(DoodleAdsListener listener) {
        this.listener = listener;
        DAdsConfig[] configs = listener.getVideoAdsConfigs();
        ads = new VideoAdsBase[configs.length];
        for (int i = 0; i < configs.length; i++) {
            if (configs[i].type == AdsType.FacebookBidder) {
                ads[i] = new VideoFacebookBiddingAds();
                ads[i].init(configs[i], i, this, listener);
            }
        }
    }

    public boolean isLoaded() {
        for (VideoAdsBase ad : ads) {
            if (ad != null && ad.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first loaded slot by depth (VideoShowStrategy.FirstFirst); a loaded slot that
     * fails to show is reported and the next one is tried.
     */
    public boolean show() {
        for (VideoAdsBase ad : ads) {
            if (ad != null && ad.isLoaded()) {
                if (ad.show()) {
                    return true;
                }
                listener.onVideoAdShowFailed(ad.config.type);
            }
        }
        return false;
    }

    public void reloadAllHigherPriorityAds(int depth) {
        for (int i = 0; i <= depth; i++) {
            if (ads[i] != null) {
                ads[i].load();
            }
        }
    }

    public void destroy() {
        for (VideoAdsBase ad : ads) {
            if (ad != null) {
                ad.destroy();
            }
        }
    }
}
