package com.doodlemobile.helper.bidding;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class FBBidderHelper {
    /**
     * Address of a remote auction server; empty, so auctions run on the device.
     */
    public static String BiddingAwsServer = "";

    /**
     * The waterfall that bids compete against: every config but the bidders, at its ecpm in
     * cents, under its network's name.
     */
    public static WaterfallImpl GetWaterfall(DAdsConfig[] configs) {
        WaterfallImpl waterfall = new WaterfallImpl();
        for (DAdsConfig config : configs) {
            if (config.type != AdsType.FacebookBidder) {
                waterfall.insert(new WaterfallEntry(null, config.ecpm * 100.0, config.type.name()));
            }
        }
        return waterfall;
    }

    public static Bidder GetFacebookBidder(DAdsConfig config, String bidToken, FacebookAdBidFormat format) {
        return new FacebookBidder(config.id, config.placementId, format, bidToken);
    }
}
