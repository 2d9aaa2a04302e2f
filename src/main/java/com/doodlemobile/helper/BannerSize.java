/*
 * Fixed banner dimensions in dp; DoodleAds scales the height by screen density.
 */
package com.doodlemobile.helper;

/**
 * Banner sizes in dp.
 */
public enum BannerSize {
    BANNER(320, 50);

    public final int width;
    public final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
