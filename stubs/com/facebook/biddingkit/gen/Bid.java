/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. A bid: its price in cents, the placement it is for
 * and the payload that loads the ad.
 */
package com.facebook.biddingkit.gen;

public class Bid {
    private final float price;
    private final String placementId;
    private final String payload;

    public Bid(float price, String placementId, String payload) {
        this.price = price;
        this.placementId = placementId;
        this.payload = payload;
    }

    public float getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }
}
