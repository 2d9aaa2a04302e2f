/*
 * Stand-in for the banner network (Google Mobile Ads), an ad service that can't be had here. A request for an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
