package com.doodlemobile.helper;

/**
 * One entry of an interstitial or video waterfall, in priority order. id is the network's app or
 * unit id, placementId the placement where the network has one. ecpm is the entry's price in
 * dollars; a bidder sets it from its bid, and ecpmUpLoad negated is the floor its bid must beat.
 */
public class DAdsConfig {
    public AdsType type;
    public String id;
    public String placementId;
    public float ecpm;
    public float ecpmUpLoad;

    public DAdsConfig(AdsType type, String id) {
        this(type, id, null);
    }

    public DAdsConfig(AdsType type, String id, String placementId) {
        this(type, id, placementId, 0f, 0f);
    }

    public DAdsConfig(AdsType type, String id, String placementId, float ecpm, float ecpmUpLoad) {
        this.type = type;
        this.id = id;
        this.placementId = placementId;
        this.ecpm = ecpm;
        this.ecpmUpLoad = ecpmUpLoad;
    }
}
