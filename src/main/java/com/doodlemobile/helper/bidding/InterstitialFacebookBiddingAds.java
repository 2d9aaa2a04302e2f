/*
 * Loads and shows one Facebook interstitial won through a bidding-kit auction, acting as the
 * bidder slot at a given depth for an InterstitialManager. create stores the config, prepares the
 * ad listener and waterfall, and starts a BidTokenTask; the token comes back through
 * onBidTokenReady, which calls load. load runs an auction. Its callback takes the Facebook bid
 * and, when that bid's ecpm clears the threshold, initializeFBAdsWithBid loads the ad with the
 * bid's payload. The shared int state steers every step: it is 0 after create, reset and
 * dismissal, 1 while loading, 3 on error or no winner, and 2 is the ready value that show and
 * isLoaded require.
 */
package com.doodlemobile.helper.bidding;

import android.os.Build;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.InterstitialBase;
import com.doodlemobile.helper.InterstitialManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class InterstitialFacebookBiddingAds extends InterstitialBase implements BidTokenCallback
{
    private static final String TAG = "InterstitialFacebookBiddingAds";
    /**
     * Entry of the winning Facebook bid, kept so show can report it through notifyDisplayWinner to
     * the auction that produced it.
     */
    protected WaterfallEntry winnerEntry;
    /**
     * Built once in create from the listener's interstitial configs and reused by every auction.
     */
    protected WaterfallImpl waterfall;
    /**
     * Replaced on each load that passes its guard, so show notifies the most recent auction.
     */
    protected Auction auction;
    protected InterstitialAdListener fbBidAdListener;
    protected InterstitialAd fbBidAd;
    protected String mFacebookBidToken;
    
    @Override
    public void create(final DAdsConfig config, final int depth, final DoodleAdsListener listener, final InterstitialManager manager) {
        this.manager = manager;
        this.listener = listener;
        this.config = config;
        this.depth = depth;
        this.state = 0;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "create");
        // Below API 14 nothing is set up and no token task starts, so state stays 0 and no load is
        // triggered from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "android sdk version is < 14, create facebook" + depth + " failed, id=" + config.id);
            return;
        }
        // Must run before any auction, since initializeFBAdsWithBid hands fbBidAdListener to the
        // new ad.
        this.initFacebookAdsListener();
        this.waterfall = FBBidderHelper.GetWaterfall(listener.getInterstitialConfigs());
        // This object is passed as the BidTokenCallback, so the token result arrives later in
        // onBidTokenReady rather than here.
        new BidTokenTask(listener.getActivity(), this).execute(false, true);
    }
    
    @Override
    public void onBidTokenReady(final String otherBidToken, final String mFacebookBidToken) {
        this.mFacebookBidToken = mFacebookBidToken;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onBidTokenReady: " + mFacebookBidToken);
        // A null or empty token skips load, leaving state at 0 with no auction started.
        if (this.mFacebookBidToken != null && !this.mFacebookBidToken.equals("")) {
            this.load();
        }
    }
    
    @Override
    public boolean isAdsNeedReload() {
        // True for 0 (fresh or dismissed) and 3 (error or no acceptable bid); 1 and 2 mean a load
        // is running or an ad is ready.
        return this.state == 0 || this.state == 3;
    }
    
    @Override
    public void load() {
        // Unless bidding is forced, a call while state is 1 or 2 does nothing, so a pending or
        // ready ad is not replaced; a null config always blocks the auction.
        if ((DoodleAds.ForceBiddingEveryTime || this.isAdsNeedReload()) && this.config != null) {
            final AuctionListener auctionListener = new AuctionListener() {
                public void onAuctionCompleted(final Waterfall waterfall) {

                    try {
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " auctionDidCompleteWithWaterfall:" + InterstitialFacebookBiddingAds.this.auction + " waterfall:" + waterfall);
                        if (waterfall == null) {
                            InterstitialFacebookBiddingAds.this.state = 3;
                            return;
                        }
                        boolean hasWinner = false;
                        // Takes the first FACEBOOK_BIDDER entry that has a bid whose ecpm passes.
                        // A Facebook entry that fails the check still overwrites winnerEntry and
                        // ecpm before the loop moves on.
                        for (final WaterfallEntry winnerEntry : waterfall.entries()) {
                            final String entryName = winnerEntry.getEntryName();
                            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " bidding result item:" + entryName);
                            final Bid bid = winnerEntry.getBid();
                            if (bid == null) {
                                continue;
                            }
                            if (!"FACEBOOK_BIDDER".equals(entryName)) {
                                continue;
                            }
                            InterstitialFacebookBiddingAds.this.winnerEntry = winnerEntry;
                            // The price is divided by 100, e.g. a price of 250 gives ecpm 2.5.
                            InterstitialFacebookBiddingAds.this.config.ecpm = bid.getPrice() / 100.0f;
                            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " bidding result facebook price:" + bid.getPrice());
                            // The bid passes when ecpm > -ecpmUpLoad; with ecpmUpLoad 2 the bar is
                            // -2, so ecpm 2.5 and ecpm 0 both pass.
                            if (InterstitialFacebookBiddingAds.this.config.ecpm > InterstitialFacebookBiddingAds.this.config.ecpmUpLoad * -1.0f) {
                                InterstitialFacebookBiddingAds.this.initializeFBAdsWithBid(bid);
                                hasWinner = true;
                                break;
                            }
                        }
                        // With no passing Facebook entry the slot is marked 3, so isAdsNeedReload
                        // lets the next load run an auction again.
                        if (!hasWinner) {
                            InterstitialFacebookBiddingAds.this.state = 3;
                        }
                    }catch(Exception e){
                        // An exception is only printed; state then stays where it was, 0 unless
                        // initializeFBAdsWithBid had already set 1.
                        e.printStackTrace();
                    }
                }
            };
            // ecpm and state are reset before the auction so a stale price or ready flag from an
            // earlier ad is not reported while bidding.
            this.config.ecpm = 0.0f;
            this.state = 0;
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "FBBidding: runAuction: " + this.state);
            this.auction = new Auction.Builder().addBidder(FBBidderHelper.GetFacebookBidder(this.config, this.mFacebookBidToken, FacebookAdBidFormat.INTERSTITIAL)).build();
            // A non-empty BiddingAwsServer sends the auction to that remote server; otherwise it
            // runs on the device with the same waterfall and callback.
            if (FBBidderHelper.BiddingAwsServer != null && !FBBidderHelper.BiddingAwsServer.equals("")) {
                this.auction.startRemoteAuction(FBBidderHelper.BiddingAwsServer, this.waterfall, auctionListener);
            }
            else {
                this.auction.startAuction(this.waterfall, auctionListener);
            }
        }
    }
    
    public void initializeFBAdsWithBid(final Bid bid) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "initializeFBAdsWithBid");
        // Destroys any previous ad first so only one InterstitialAd is held at a time.
        this.freeAd();
        this.state = 1;
        this.fbBidAd = new InterstitialAd(this.listener.getActivity(), bid.getPlacementId());
        final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = this.fbBidAd.buildLoadAdConfig().withAdListener(this.fbBidAdListener).withBid(bid.getPayload()).build();
        this.fbBidAd.loadAd(loadAdConfig);
    }
    
    @Override
    public boolean show() {
        // All three conditions are checked because state 2 alone does not prove the ad object
        // still exists and is loaded.
        if (this.fbBidAd != null && this.state == 2 && this.fbBidAd.isAdLoaded()) {
            try {
                if (this.fbBidAd.isAdInvalidated()) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show interstitial failed invalidated, facebook" + this.depth);
                    // Because state is still 2 here, this load only starts a new auction when
                    // DoodleAds.ForceBiddingEveryTime is set.
                    this.load();
                    return false;
                }
                // The win is reported before show, so it is sent even if show then throws.
                this.auction.notifyDisplayWinner(this.winnerEntry);
                this.fbBidAd.show();
            }
            catch (IllegalStateException ex) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "facebook" + this.depth + " show error on show()");
                return false;
            }
            if (this.manager != null) {
                this.manager.clearShowOnLoaded();
            }
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show interstitial success facebook" + this.depth);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isLoaded() {
        return this.state == 2;
    }
    
    void initFacebookAdsListener() {
        this.fbBidAdListener = new InterstitialAdListener() {
            public void onError(final Ad ad, final AdError error) {
                // A load failure sets 3, so the next load call will auction again, and the manager
                // receives the error code and this slot's depth.
                InterstitialFacebookBiddingAds.this.state = 3;
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "result LoadFbAd" + InterstitialFacebookBiddingAds.this.depth + " failed! error_code=" + error.getErrorCode() + " " + error.getErrorMessage());
                if (InterstitialFacebookBiddingAds.this.manager != null) {
                    InterstitialFacebookBiddingAds.this.manager.onAdLoadFailed(AdsType.FacebookBidder, error.getErrorCode(), InterstitialFacebookBiddingAds.this.depth);
                }
            }
            
            public void onAdLoaded(final Ad ad) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialLoaded facebook" + InterstitialFacebookBiddingAds.this.depth);
                // The inherited onInterstitialLoaded step runs first, then the manager's
                // checkShowOnLoaded receives this slot's depth.
                InterstitialFacebookBiddingAds.this.onInterstitialLoaded();
                if (InterstitialFacebookBiddingAds.this.manager != null) {
                    InterstitialFacebookBiddingAds.this.manager.checkShowOnLoaded(InterstitialFacebookBiddingAds.this.depth);
                }
            }
            
            public void onAdClicked(final Ad ad) {
            }
            
            public void onInterstitialDisplayed(final Ad ad) {
            }
            
            public void onInterstitialDismissed(final Ad ad) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialDismissed facebook" + InterstitialFacebookBiddingAds.this.depth);
                // Back to 0 so load can bid again, then the manager is told and higher-priority
                // ads are reloaded.
                InterstitialFacebookBiddingAds.this.state = 0;
                if (InterstitialFacebookBiddingAds.this.manager != null) {
                    InterstitialFacebookBiddingAds.this.manager.onInterstitialAdClosed();
                }
                InterstitialFacebookBiddingAds.this.reloadAllHigherPriorityAds();
            }
            
            public void onLoggingImpression(final Ad ad) {
            }
        };
    }
    
    private void freeAd() {
        if (this.fbBidAd != null) {
            this.fbBidAd.destroy();
            this.fbBidAd = null;
        }
    }
    
    @Override
    public void destroy() {
        // Base cleanup runs first, then the ad object is destroyed and dropped.
        super.destroy();
        this.freeAd();
    }
}
