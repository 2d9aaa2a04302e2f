package com.doodlemobile.helper;

/**
 * One rewarded video slot of the waterfall; depth is its index in the configs, 0 first. Each slot
 * keeps its own load state.
 */
public abstract class VideoAdsBase {
    protected VideoAdsManager manager;
    protected DoodleAdsListener listener;
    protected DAdsConfig config;
    protected int depth;

    public abstract void init(DAdsConfig config, int depth, VideoAdsManager manager, DoodleAdsListener listener);

    public abstract void load();

    public abstract boolean show();

    public abstract boolean isLoaded();

    public abstract void destroy();

    /**
     * Seen from here, a slot that holds no loaded ad needs a load.
     */
    public boolean isAdsNeedReload() {
        return !isLoaded();
    }

    public void onLoadFailed(AdsType adsType, int errorCode) {
        listener.onVideoAdLoadError(adsType, errorCode);
    }

    /**
     * Loads this slot and the slots before it again, where they need it.
     */
    public void reloadAllHigherPriorityAds() {
        if (manager != null) {
            manager.reloadAllHigherPriorityAds(depth);
        }
    }
}
