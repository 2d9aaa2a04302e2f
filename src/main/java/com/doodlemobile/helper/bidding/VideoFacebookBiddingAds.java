/*
 * Wins a Facebook rewarded video through a bidding-kit auction, then loads it, shows it and
 * reports to a DoodleAdsListener as one slot of a VideoAdsManager. init stores the config, builds
 * the ad listener and waterfall, and starts a BidTokenTask; its token arrives through
 * onBidTokenReady, which calls load. The auction callback picks the first Facebook bid whose ecpm
 * clears the threshold and loads the ad with that bid's payload. Progress is tracked in an int
 * state: 0 at start, reset or close, 1 while loading, 2 once loaded, and 3 on error or no winner.
 * isSkipped decides whether closing the video is reported as skipped or as a normal close.
 */
package com.doodlemobile.helper.bidding;

import android.os.Build;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.VideoAdsBase;
import com.doodlemobile.helper.VideoAdsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class VideoFacebookBiddingAds extends VideoAdsBase implements BidTokenCallback
{
    private static final String TAG = "VideoFacebookBiddingAds";
    /**
     * Entry of the winning bid, passed to notifyDisplayWinner when the video is shown.
     */
    protected WaterfallEntry winnerEntry;
    /**
     * Built once in init from the listener's video ad configs and used by every auction.
     */
    protected WaterfallImpl waterfall;
    protected Auction auction;
    protected RewardedVideoAdListener fbBidAdListener;
    protected RewardedVideoAd fbBidAd;
    protected String mFacebookBidToken;
    /**
     * Starts true and is set true again before every show. Only onRewardedVideoCompleted clears
     * it, so a video closed before completion counts as skipped.
     */
    private boolean isSkipped;
    /**
     * Values used here: 0 initially, before each auction and after close; 1 while the bid's ad
     * loads; 2 after onAdLoaded; 3 on error or when no bid passes.
     */
    protected int state;
    
    public VideoFacebookBiddingAds() {
        this.isSkipped = true;
        this.state = 0;
    }
    
    @Override
    public void init(final DAdsConfig config, final int depth, final VideoAdsManager manager, final DoodleAdsListener listener) {
        this.manager = manager;
        this.listener = listener;
        this.config = config;
        this.depth = depth;
        this.state = 0;
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "create ");
        // Below API 14 setup stops, so no listener, waterfall or token exists and state stays 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "android sdk version is < 14, create facebook" + depth + " failed, id=" + config.id);
            return;
        }
        // Must precede any auction because initializeFBAdsWithBid attaches fbBidAdListener to the
        // new ad.
        this.initFacebookAdsListener();
        this.waterfall = FBBidderHelper.GetWaterfall(listener.getVideoAdsConfigs());
        // This object is the BidTokenCallback, so the token is delivered afterwards in
        // onBidTokenReady.
        new BidTokenTask(listener.getActivity(), this).execute(false, true);
    }
    
    @Override
    public void onBidTokenReady(final String otherBidToken, final String mFacebookBidToken) {
        this.mFacebookBidToken = mFacebookBidToken;
        // A null or empty token leaves the slot idle at state 0 with no auction.
        if (this.mFacebookBidToken != null && !this.mFacebookBidToken.equals("")) {
            this.load();
        }
    }
    
    @Override
    public void load() {
        // isAdsNeedReload is inherited from VideoAdsBase; unless ForceBiddingEveryTime is set it
        // decides whether a new auction may start, and a null config always blocks one.
        if ((DoodleAds.ForceBiddingEveryTime || this.isAdsNeedReload()) && this.config != null) {
            final AuctionListener auctionListener = new AuctionListener() {
                public void onAuctionCompleted(final Waterfall waterfall) {
                    try {
                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "auctionDidCompleteWithWaterfall");
                        if (waterfall == null) {
                            VideoFacebookBiddingAds.this.state = 3;
                            return;
                        }
                        boolean hasWinner = false;
                        // The first FACEBOOK_BIDDER entry with a non-null bid and a passing ecpm
                        // wins. Other bidders' entries and entries without a bid are skipped, and
                        // a failing Facebook entry still leaves its winnerEntry and ecpm set.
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
                            VideoFacebookBiddingAds.this.winnerEntry = winnerEntry;
                            // For example, a price of 120 becomes ecpm 1.2.
                            VideoFacebookBiddingAds.this.config.ecpm = bid.getPrice() / 100.0f;
                            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " bidding result facebook price:" + bid.getPrice());
                            // The bid passes when ecpm > -ecpmUpLoad; with ecpmUpLoad 0.5 the bar
                            // is -0.5, so ecpm 1.2 passes.
                            if (VideoFacebookBiddingAds.this.config.ecpm > VideoFacebookBiddingAds.this.config.ecpmUpLoad * -1.0f) {
                                VideoFacebookBiddingAds.this.initializeFBAdsWithBid(bid);
                                hasWinner = true;
                                break;
                            }
                        }
                        // Setting 3 records that this round produced no ad to load.
                        if (!hasWinner) {
                            VideoFacebookBiddingAds.this.state = 3;
                        }
                    }catch(Exception e){
                        // Exceptions are only printed, leaving state as it was at that point.
                        e.printStackTrace();
                    }
                }
            };
            // Price and state are reset before bidding so an earlier ad's ecpm or loaded flag does
            // not linger while the auction runs.
            this.config.ecpm = 0.0f;
            this.state = 0;
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " runAuction: " + this.state);
            this.auction = new Auction.Builder().addBidder(FBBidderHelper.GetFacebookBidder(this.config, this.mFacebookBidToken, FacebookAdBidFormat.REWARDED_VIDEO)).build();
            // With a non-empty BiddingAwsServer the auction runs on that server, otherwise
            // locally, with the same waterfall and callback either way.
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
        // Frees the previous RewardedVideoAd so only one ad object is held at a time.
        this.freeAd();
        this.state = 1;
        this.fbBidAd = new RewardedVideoAd(this.listener.getActivity(), bid.getPlacementId());
        final RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = this.fbBidAd.buildLoadAdConfig().withAdListener(this.fbBidAdListener).withBid(bid.getPayload()).build();
        this.fbBidAd.loadAd(loadAdConfig);
    }
    
    @Override
    public boolean show() {
        // Both state 2 and isAdLoaded are needed; otherwise show returns false with no side
        // effects.
        if (this.fbBidAd != null && this.state == 2 && this.fbBidAd.isAdLoaded()) {
            try {
                if (this.fbBidAd.isAdInvalidated()) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show interstitial failed invalidated, facebook" + this.depth);
                    // An invalidated ad triggers load and returns false; whether a new auction
                    // starts depends on ForceBiddingEveryTime and isAdsNeedReload.
                    this.load();
                    return false;
                }
                // The auction hears of the win and the listener gets onVideoShowStart before the
                // ad is shown, so both happen even if show then throws.
                this.auction.notifyDisplayWinner(this.winnerEntry);
                if (this.listener != null) {
                    this.listener.onVideoShowStart(AdsType.FacebookBidder);
                }
                // Reset on each show so a completion from an earlier video cannot mark this one as
                // watched.
                this.isSkipped = true;
                this.fbBidAd.show();
            }
            catch (IllegalStateException ex) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "facebook" + this.depth + " show error on show()");
                return false;
            }
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show interstitial success facebook" + this.depth);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isLoaded() {
        // Unlike show, this ignores state and asks the ad itself whether it is loaded and not
        // invalidated; any exception from those checks yields false.
        boolean loaded = false;
        try {
            if (this.fbBidAd != null && this.fbBidAd.isAdLoaded() && !this.fbBidAd.isAdInvalidated()) {
                loaded = true;
            }
            return loaded;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    public void destroy() {
        // Only frees the ad; state and isSkipped are left as they are.
        this.freeAd();
    }
    
    void initFacebookAdsListener() {
        this.fbBidAdListener = new RewardedVideoAdListener() {
            public void onError(final Ad ad, final AdError adError) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, VideoFacebookBiddingAds.this.depth + " onError：");
                // The error sets 3 before reporting, and onLoadFailed runs only when an AdError is
                // supplied.
                VideoFacebookBiddingAds.this.state = 3;
                if (adError != null) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, VideoFacebookBiddingAds.this.depth + " onError：code=" + adError.getErrorCode() + "  msg=" + adError.getErrorMessage());
                }
                if (adError != null) {
                    VideoFacebookBiddingAds.this.onLoadFailed(AdsType.FacebookBidder, adError.getErrorCode());
                }
            }
            
            public void onAdLoaded(final Ad ad) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, VideoFacebookBiddingAds.this.depth + " onAdLoaded");
                // Load success sets 2, which show requires, and tells the listener a video is
                // ready.
                VideoFacebookBiddingAds.this.state = 2;
                if (VideoFacebookBiddingAds.this.listener != null) {
                    VideoFacebookBiddingAds.this.listener.onVideoAdsReady(AdsType.FacebookBidder);
                }
            }
            
            public void onAdClicked(final Ad ad) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, VideoFacebookBiddingAds.this.depth + " onAdClicked");
            }
            
            public void onLoggingImpression(final Ad ad) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, VideoFacebookBiddingAds.this.depth + " onLoggingImpression");
            }
            
            public void onRewardedVideoCompleted() {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, VideoFacebookBiddingAds.this.depth + " onRewardedVideoCompleted");
                // Marks that the full video played, which the close handler turns into
                // onVideoAdsClosed instead of onVideoAdsSkipped.
                VideoFacebookBiddingAds.this.isSkipped = false;
            }
            
            public void onRewardedVideoClosed() {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, VideoFacebookBiddingAds.this.depth + " onRewardedVideoClosed");
                // Back to 0 so a later load can auction again. The listener then hears skipped or
                // closed, and higher-priority ads are reloaded.
                VideoFacebookBiddingAds.this.state = 0;
                if (VideoFacebookBiddingAds.this.listener != null) {
                    if (VideoFacebookBiddingAds.this.isSkipped) {
                        VideoFacebookBiddingAds.this.listener.onVideoAdsSkipped(AdsType.Facebook);
                    }
                    else {
                        VideoFacebookBiddingAds.this.listener.onVideoAdsClosed(AdsType.Facebook);
                    }
                }
                VideoFacebookBiddingAds.this.reloadAllHigherPriorityAds();
            }
        };
    }
    
    private void freeAd() {
        if (this.fbBidAd != null) {
            this.fbBidAd.destroy();
            this.fbBidAd = null;
        }
    }
}
