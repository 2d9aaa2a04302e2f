/*
 * Stand-in for the banner network (Google Mobile Ads), an ad service that can't be had here. Hears that a banner loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
