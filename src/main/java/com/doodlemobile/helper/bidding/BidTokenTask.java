package com.doodlemobile.helper.bidding;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.ads.BidderTokenProvider;

/**
 * Fetches bidder tokens off the main thread and hands them to the callback on the main thread.
 * The two flags ask for another network's token, which this app has no bidder for, and for the
 * Facebook bidder token.
 */
public class BidTokenTask extends AsyncTask<Boolean, Void, String> {
    private final Context context;
    private final BidTokenCallback callback;

    public BidTokenTask(Context context, BidTokenCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Boolean... wanted) {
        return wanted.length > 1 && wanted[1] ? BidderTokenProvider.getBidderToken(context) : null;
    }

    @Override
    protected void onPostExecute(String facebookBidToken) {
        callback.onBidTokenReady(null, facebookBidToken);
    }
}
