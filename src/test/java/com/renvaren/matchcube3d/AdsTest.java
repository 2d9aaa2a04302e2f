/*
 * Plays MainActivity's ad calls against the ad helpers under Robolectric and checks the results
 * through the game's received messages, the DoodleAds log and the activity's content view. Time
 * moves by idling the main looper, for a fixed span where a callback waits on the clock. The tests
 * cover the interstitial cycle, rewarded video ended or closed early, banner visibility, the
 * ads-free flag, a bid under the floor and an interstitial invalidated before its show.
 */
package com.renvaren.matchcube3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.bidding.InterstitialFacebookBiddingAds;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameTestBase {
    static final String INTERSTITIAL_CLOSED = "Platform.InterstitialClosedCallBack()";

    /**
     * Runs the main looper's tasks that fall due within duration, moving the clock forward with
     * them.
     */
    static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Index of the first entry at or after from that contains part, else -1; a negative from, such
     * as an earlier miss, searches from the start.
     */
    static int indexOf(List<String> log, String part, int from) {
        for (int i = Math.max(from, 0); i < log.size(); i++) {
            if (log.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The content view's last child, which the video test clicks to close the shown ad early.
     */
    View lastOverlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * First AdView among the content view's children, where DoodleAds.createBanner adds the
     * banner; null when there is none.
     */
    AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void interstitialShowsClosesAndLoadsAgain() throws Exception {
        launch();
        waitFor(activity::internalIsInterstitialAdsReady);
        activity.internalShowAdsInterstitial();
        idle();
        // One close message shows the ad was shown and dismissed; the second show below needs a
        // new ad loaded after that close.
        assertEquals(1, Collections.frequency(received(), INTERSTITIAL_CLOSED));

        assertTrue(activity.internalIsInterstitialAdsReady());
        activity.internalShowAdsInterstitial();
        idle();
        assertEquals(2, Collections.frequency(received(), INTERSTITIAL_CLOSED));
    }

    @Test
    public void rewardedVideoCompletedOrClosedEarly() throws Exception {
        launch();
        waitFor(activity::internalIsVideoAdsReady);
        // The ready message names the config type FacebookBidder, while the closed message below
        // names Facebook.
        assertTrue(received().contains("Platform.VideoAdsReadyCallBack(FacebookBidder)"));
        activity.internalShowVideoAds();
        idle();
        assertFalse(activity.internalIsVideoAdsReady());
        // Five seconds of looper time are enough for the shown video's closed message to arrive.
        advance(Duration.ofSeconds(5));
        assertTrue(received().contains("Platform.VideoAdsClosedCallBack(Facebook)"));

        assertTrue(activity.internalIsVideoAdsReady());
        activity.internalShowVideoAds();
        idle();
        // Clicking the overlay closes the video early: the skip message arrives and no second
        // closed message does.
        lastOverlay().performClick();
        idle();
        assertTrue(received().contains("Platform.VideoAdsSkippedCallBack()"));
        assertEquals(1, Collections.frequency(received(), "Platform.VideoAdsClosedCallBack(Facebook)"));
    }

    @Test
    public void bannerShowsHidesAndReportsReady() throws Exception {
        launch();
        assertTrue(activity.internalBannerAdsReady());
        assertEquals(View.GONE, banner().getVisibility());
        activity.internalShowAdsBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        activity.internalHideAdsBanner();
        idle();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void adsFreeBlocksInterstitialAndBannerButNotVideo() throws Exception {
        launch();
        // Both ads must be ready first, so the assertions below come from the ads-free flag and
        // not from a missing ad.
        waitFor(() -> activity.internalIsInterstitialAdsReady() && activity.internalIsVideoAdsReady());
        activity.setAdsFree(true);
        activity.internalShowAdsInterstitial();
        activity.internalShowAdsBanner();
        idle();
        assertFalse(received().contains(INTERSTITIAL_CLOSED));
        assertEquals(View.GONE, banner().getVisibility());
        activity.internalShowVideoAds();
        idle();
        advance(Duration.ofSeconds(5));
        assertTrue(received().contains("Platform.VideoAdsClosedCallBack(Facebook)"));

        finish();
        launch();
        assertTrue(activity.internalIsAdsFree());
        assertTrue(activity.getSharedPreferences("adsFree", Context.MODE_PRIVATE).getBoolean("adsFree", false));
    }

    @Test
    public void bidBelowTheFloorIsRefused() throws Exception {
        launch();
        // the stand-in bidder bids 60 dollars; this slot's floor is 100
        InterstitialFacebookBiddingAds slot = new InterstitialFacebookBiddingAds();
        // An ecpmUpLoad of -100 makes a 100 dollar floor, and no manager is passed, so the slot
        // reports to none.
        slot.create(new DAdsConfig(AdsType.FacebookBidder, "app", "placement", 0f, -100f), 0, activity, null);
        // price:6000 is in cents, so 60 dollars; waiting for it means the auction has answered.
        waitFor(() -> logs("DoodleAds").stream().anyMatch(m -> m.contains("price:6000")));
        idle();
        assertFalse(slot.isLoaded());
        assertTrue(slot.isAdsNeedReload());
    }

    @Test
    public void invalidatedInterstitialIsReloadedInsteadOfShown() throws Exception {
        launch();
        waitFor(activity::internalIsInterstitialAdsReady);
        // 61 minutes of looper time pass, after which the show finds the loaded ad invalidated, as
        // the log checks below.
        advance(Duration.ofMinutes(61));
        activity.internalShowAdsInterstitial();
        idle();
        // not shown, a new auction runs, and the fresh ad is the one shown once it loaded
        List<String> log = logs("DoodleAds");
        int invalidated = indexOf(log, "failed invalidated", 0);
        int auction = indexOf(log, "FBBidding: runAuction", invalidated);
        assertTrue(invalidated >= 0 && auction > invalidated);
        assertTrue(indexOf(log, "show interstitial success", auction) > auction);
        assertEquals(1, Collections.frequency(received(), INTERSTITIAL_CLOSED));
    }
}
