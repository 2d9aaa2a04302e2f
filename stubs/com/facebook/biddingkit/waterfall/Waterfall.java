/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. The entries an auction's bids compete against.
 */
package com.facebook.biddingkit.waterfall;

public interface Waterfall {
    Waterfall createWaterfallCopy();

    void insert(WaterfallEntry entry);

    Iterable<WaterfallEntry> entries();
}
