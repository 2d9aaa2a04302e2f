/*
 * Stand-in for the banner network (Google Mobile Ads), an ad service that can't be had here. The banner: a plain bar with the word "Ad"; a load answers on the main thread, loaded when
 * the view has an ad unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.i("AdView", "banner " + adUnitId + (adUnitId == null ? " not loaded" : " loaded"));
                if (adUnitId != null && adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
        Log.i("AdView", "banner paused");
    }

    public void resume() {
        Log.i("AdView", "banner resumed");
    }

    public void destroy() {
        adListener = null;
    }
}
