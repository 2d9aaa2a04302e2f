/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. The Facebook bidder: with a bidder token it bids
 * PRICE_CENTS for its placement, with a payload naming the app, the format and the token; without a
 * token it places no bid.
 */
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FacebookBidder implements Bidder {
    public static final float PRICE_CENTS = 6000;
    private final String appId;
    private final String placementId;
    private final FacebookAdBidFormat format;
    private final String bidToken;

    public FacebookBidder(String appId, String placementId, FacebookAdBidFormat format, String bidToken) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
        this.bidToken = bidToken;
    }

    public String getBidderName() {
        return "FACEBOOK_BIDDER";
    }

    public Bid requestBid() {
        if (bidToken == null || bidToken.equals("")) {
            return null;
        }
        return new Bid(PRICE_CENTS, placementId, appId + ":" + format + ":" + bidToken);
    }
}
