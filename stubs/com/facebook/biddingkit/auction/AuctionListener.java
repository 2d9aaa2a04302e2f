/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. Hears the result of an auction.
 */
package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.waterfall.Waterfall;

public interface AuctionListener {
    void onAuctionCompleted(Waterfall waterfall);
}
