/* Stand-in for a Doodle store item, which can't be had here: it keeps its SKU; subclasses
   override onPurchaseSuccess. */
package com.dm.doodlestorelibrary;

import android.util.Log;

import com.android.billingclient.api.Purchase;

public class Goods {

    private final String sku;

    public Goods(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public void onPurchaseSuccess(Purchase purchase) {
        Log.i("DoodleStore", "onPurchaseSuccess " + sku);
    }
}
