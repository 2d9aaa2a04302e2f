package com.doodlemobile.helper;

/**
 * One banner unit. An adaptive banner asks the listener for its height and keeps the size's
 * height when the listener answers 0.
 */
public class BannerConfig {
    public AdsType type;
    public String id;
    public boolean adaptive;
    public BannerSize size;

    public BannerConfig(AdsType type, String id, boolean adaptive, BannerSize size) {
        this.type = type;
        this.id = id;
        this.adaptive = adaptive;
        this.size = size;
    }
}
