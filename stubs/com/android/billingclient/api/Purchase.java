/* Stand-in for the Play Billing purchase, which can't be had here: it keeps the purchase JSON
   ("productId", "purchaseState", 1 = purchased) and reads the state from it. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final int purchaseState;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        purchaseState = new JSONObject(originalJson).optInt("purchaseState");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
