/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. One entry of a waterfall: a network's name and
 * price in cents, with the bid when a bidder placed it.
 */
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public class WaterfallEntry {
    private final Bid bid;
    private final double cpmCents;
    private final String entryName;

    public WaterfallEntry(Bid bid, double cpmCents, String entryName) {
        this.bid = bid;
        this.cpmCents = cpmCents;
        this.entryName = entryName;
    }

    public Bid getBid() {
        return bid;
    }

    public double getCPMCents() {
        return cpmCents;
    }

    public String getEntryName() {
        return entryName;
    }
}
