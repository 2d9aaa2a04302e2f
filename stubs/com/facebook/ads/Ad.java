/*
 * Stand-in for the Audience Network SDK, an ad service that can't be had here. An ad it serves.
 */
package com.facebook.ads;

public interface Ad {
    boolean isAdLoaded();

    boolean isAdInvalidated();

    void destroy();
}
