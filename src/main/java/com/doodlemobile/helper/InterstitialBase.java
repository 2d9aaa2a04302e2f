package com.doodlemobile.helper;

/**
 * One interstitial slot of the waterfall; depth is its index in the configs, 0 first. state is
 * the slot's load state: 0 = needs a load, 1 = loading, 2 = loaded and 3 = failed.
 */
public abstract class InterstitialBase {
    protected InterstitialManager manager;
    protected DoodleAdsListener listener;
    protected DAdsConfig config;
    protected int depth;
    protected int state;

    public abstract void create(DAdsConfig config, int depth, DoodleAdsListener listener, InterstitialManager manager);

    public abstract boolean isAdsNeedReload();

    public abstract void load();

    public abstract boolean show();

    public abstract boolean isLoaded();

    public void onInterstitialLoaded() {
        state = 2;
        listener.onInterstitialAdLoaded();
    }

    /**
     * Loads this slot and the slots before it again, where they need it.
     */
    public void reloadAllHigherPriorityAds() {
        if (manager != null) {
            manager.reloadAllHigherPriorityAds(depth);
        }
    }

    /**
     * A destroyed slot reports to no manager any more.
     */
    public void destroy() {
        manager = null;
    }
}
