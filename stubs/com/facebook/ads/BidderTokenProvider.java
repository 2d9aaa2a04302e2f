/*
 * Stand-in for the Audience Network SDK, an ad service that can't be had here. The token a bidder sends with its bid request: a new one for each request.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return context.getPackageName() + ":" + UUID.randomUUID();
    }
}
