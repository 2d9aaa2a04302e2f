/*
 * A store item that keeps the integer id it was created with and, when the store base class
 * reports a completed purchase, passes only that id on to the owning activity.
 */
package com.renvaren.matchcube3d;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.Goods;

public class DoodleGood extends Goods {

    /**
     * The only value the activity receives on purchase; the sku itself is not forwarded.
     */
    public int id;
    private MainActivity activity;

    public DoodleGood(MainActivity mainActivity, String sku, int id) {
        super(sku);
        activity = mainActivity;
        this.id = id;
        Log.v("DoodleStore", "create "+sku+" "+id);
    }

    /**
     * Forwards a successful purchase of this item to the activity.
     * @param purchase item
     */
    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        Log.v("DoodleStore", "purchase success");
        activity.onPurchaseSuccess(id);
    }
}
