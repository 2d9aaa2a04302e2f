package com.doodlemobile.helper.bidding;

/**
 * Hears the bidder tokens that a BidTokenTask fetched; a token not asked for is null.
 */
public interface BidTokenCallback {
    void onBidTokenReady(String otherBidToken, String facebookBidToken);
}
