/*
 * Keeps one set of ad state for the whole process in static fields: onCreate fills it, the show
 * and ready calls read it, and onDestroy tears each part down and clears it. The interstitial and
 * video calls pass straight to their managers, which pick slots by depth. The banner is driven
 * here directly, and its loaded flag is set from the ad's own listener.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The app's entry to its ads: onCreate builds the interstitial and video waterfalls from the
 * listener's configs and puts the banner at the bottom of the activity, hidden until shown.
 * Every call before onCreate, or after onDestroy, does nothing and reports no ad.
 */
public class DoodleAds {
    /**
     * Android log tag for logInfo; tests find the waterfall's lines under it.
     */
    public static final String LogMainTitle = "DoodleAds";
    /**
     * When set, every load runs a new auction, even over a loaded ad. It is set, so that an
     * interstitial found invalidated at show time, which still counts as loaded, is replaced.
     */
    public static boolean ForceBiddingEveryTime = true;

    public enum VideoShowStrategy {
        FirstFirst
    }

    /**
     * Only read for the onCreate log line here.
     */
    private static VideoShowStrategy videoShowStrategy = VideoShowStrategy.FirstFirst;
    private static InterstitialManager interstitialManager;
    private static VideoAdsManager videoAdsManager;
    private static AdView banner;
    private static boolean bannerLoaded;

    public static void setVideoShowStrategy(VideoShowStrategy strategy) {
        videoShowStrategy = strategy;
    }

    /**
     * Each manager reads its configs from the listener in its constructor, so the listener must
     * have them ready here; only the first banner config is used.
     */
    public static void onCreate(Activity activity, DoodleAdsListener listener) {
        logInfo(LogMainTitle, "DoodleAds", "onCreate, video show strategy " + videoShowStrategy);
        interstitialManager = new InterstitialManager(listener);
        videoAdsManager = new VideoAdsManager(listener);
        BannerConfig[] banners = listener.getAdmobBannerConfigs();
        if (banners != null && banners.length > 0) {
            createBanner(activity, listener, banners[0]);
        }
    }

    private static void createBanner(Activity activity, DoodleAdsListener listener, BannerConfig config) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int height = config.size.height;
        if (config.adaptive) {
            // Screen width goes in as dp: 1080 px at density 3 gives 360. An answer of 0 or less
            // keeps the size's height.
            int adaptiveHeight = listener.onAdaptiveBannerHeight((int) (metrics.widthPixels / metrics.density));
            if (adaptiveHeight > 0) {
                height = adaptiveHeight;
            }
        }
        // Cleared before the new view exists, so a flag from an earlier banner cannot report this
        // one as loaded.
        bannerLoaded = false;
        banner = new AdView(activity);
        banner.setAdUnitId(config.id);
        // The listener is attached before loadAd runs, so the load result is heard.
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
            }
        });
        banner.setVisibility(View.GONE);
        // The dp height becomes pixels: 50 dp at density 3 is 150 px, across the full width at the
        // bottom.
        activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (height * metrics.density), Gravity.BOTTOM));
        banner.loadAd(new AdRequest.Builder().build());
    }

    public static void showBanner(boolean show) {
        if (banner != null) {
            banner.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isBannerLoaded() {
        return banner != null && bannerLoaded;
    }

    public static boolean showInterstitial() {
        return interstitialManager != null && interstitialManager.show();
    }

    public static boolean hasInterstitialAdsReady() {
        return interstitialManager != null && interstitialManager.isLoaded();
    }

    public static boolean showVideoAds() {
        return videoAdsManager != null && videoAdsManager.show();
    }

    public static boolean isVideoAdsReady() {
        return videoAdsManager != null && videoAdsManager.isLoaded();
    }

    public static void onPause() {
        if (banner != null) {
            banner.pause();
        }
    }

    public static void onResume() {
        if (banner != null) {
            banner.resume();
        }
    }

    /**
     * Nulling each part after destroying it is what the null checks in the other calls rely on.
     */
    public static void onDestroy() {
        if (interstitialManager != null) {
            interstitialManager.destroy();
            interstitialManager = null;
        }
        if (videoAdsManager != null) {
            videoAdsManager.destroy();
            videoAdsManager = null;
        }
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    /**
     * Writes under title as the Android tag, with tag as a prefix: logInfo(LogMainTitle,
     * "InterstitialManager", "x") logs "InterstitialManager: x" under DoodleAds.
     */
    public static void logInfo(String title, String tag, String msg) {
        Log.i(title, tag + ": " + msg);
    }
}
