/*
 * Stand-in for the Audience Network bidding kit, which can't be had here. Starting the kit.
 */
package com.facebook.biddingkit.bridge;

import android.app.Application;
import android.util.Log;

public class BiddingKit {
    public static void init(Application application) {
        Log.i("BiddingKit", "init for " + application.getPackageName());
    }
}
