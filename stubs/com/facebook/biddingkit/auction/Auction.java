/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. An auction asks each of its bidders for a bid,
 * on the main thread, and completes with a copy of the waterfall in which each bid stands by its
 * price. No auction server can be reached, so a remote auction is held on the device too.
 */
package com.facebook.biddingkit.auction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

public class Auction {
    private final List<Bidder> bidders;

    private Auction(List<Bidder> bidders) {
        this.bidders = bidders;
    }

    public void startAuction(final Waterfall waterfall, final AuctionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Waterfall result = waterfall.createWaterfallCopy();
                for (Bidder bidder : bidders) {
                    Bid bid = bidder.requestBid();
                    Log.i("BiddingKit", bidder.getBidderName() + " bid " + (bid == null ? "none" : bid.getPrice()));
                    if (bid != null) {
                        result.insert(new WaterfallEntry(bid, bid.getPrice(), bidder.getBidderName()));
                    }
                }
                listener.onAuctionCompleted(result);
            }
        });
    }

    public void startRemoteAuction(String server, Waterfall waterfall, AuctionListener listener) {
        Log.i("BiddingKit", "no auction server here for " + server + ", auction held on the device");
        startAuction(waterfall, listener);
    }

    public void notifyDisplayWinner(WaterfallEntry winner) {
        Log.i("BiddingKit", "display winner " + winner.getEntryName() + " at " + winner.getCPMCents());
    }

    public static class Builder {
        private final List<Bidder> bidders = new ArrayList<Bidder>();

        public Builder addBidder(Bidder bidder) {
            bidders.add(bidder);
            return this;
        }

        public Auction build() {
            return new Auction(bidders);
        }
    }
}
