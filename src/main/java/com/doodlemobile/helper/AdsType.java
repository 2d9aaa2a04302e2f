package com.doodlemobile.helper;

/**
 * The ad networks that a config or a callback names.
 */
public enum AdsType {
    Admob, Facebook, FacebookBidder, UnityAds
}
