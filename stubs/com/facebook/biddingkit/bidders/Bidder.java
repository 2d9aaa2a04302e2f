/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. A bidder in an auction; it may place no bid.
 */
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.Bid;

public interface Bidder {
    String getBidderName();

    Bid requestBid();
}
