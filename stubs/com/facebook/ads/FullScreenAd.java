/*
 * Stand-in for the Audience Network SDK, an ad service that can't be had here. A full-screen ad loaded with a bid: the load answers on the main thread, loaded for a
 * bid with a payload and failed with no fill for an empty one; an ad held longer than an hour
 * is invalidated and may not be shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

abstract class FullScreenAd implements Ad {
    static final long VALID_MILLIS = 3600 * 1000L;
    final Context context;
    final String placementId;
    final Handler main = new Handler(Looper.getMainLooper());
    /**
     * elapsedRealtime of the load, -1 while no ad is held.
     */
    long loadedAt = -1;
    boolean destroyed;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    void load(final String bidPayload, final AdListener listener) {
        main.post(new Runnable() {
            public void run() {
                if (destroyed) {
                    return;
                }
                if (bidPayload == null || bidPayload.equals("")) {
                    listener.onError(FullScreenAd.this, new AdError(1001, "No fill for " + placementId));
                    return;
                }
                loadedAt = SystemClock.elapsedRealtime();
                listener.onAdLoaded(FullScreenAd.this);
            }
        });
    }

    /**
     * Takes the loaded ad for showing; an ad is shown once.
     */
    void takeForShow() {
        if (!isAdLoaded()) {
            throw new IllegalStateException("no ad loaded for " + placementId);
        }
        loadedAt = -1;
    }

    public boolean isAdLoaded() {
        return loadedAt >= 0;
    }

    public boolean isAdInvalidated() {
        return isAdLoaded() && SystemClock.elapsedRealtime() - loadedAt > VALID_MILLIS;
    }

    public void destroy() {
        destroyed = true;
        loadedAt = -1;
    }
}
