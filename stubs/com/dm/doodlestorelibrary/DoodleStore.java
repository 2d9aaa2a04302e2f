/* Stand-in for the Doodle store library (Play Billing), which can't be had here: no payment can
   be made, so every purchase flow started by buy() ends, on the main thread, with an unpaid
   purchase and the listener hears onPurchaseFail. Logs under "DoodleStore". */
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class DoodleStore {

    private static final String TAG = "DoodleStore";
    private static final int BILLING_OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int PURCHASED = 1;

    private static PurchaseFinishedListener listener;

    private final Goods[] goods;
    private Activity activity;

    public DoodleStore(String base64Key, Goods[] goods) {
        this.goods = goods;
        Log.i(TAG, "created with key " + base64Key + ", " + goods.length + " goods");
    }

    public static void setPurchaseFinishedListener(PurchaseFinishedListener purchaseListener) {
        listener = purchaseListener;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "onCreate");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onDestroy() {
        activity = null;
        Log.i(TAG, "onDestroy");
    }

    public void buy(Goods good) {
        int reportCode = getBillingReportCode(good);
        Log.i(TAG, "buy " + good.getSku() + " reportCode " + reportCode);
        if (reportCode != BILLING_OK) {
            return;
        }
        Purchase unpaid;
        try {
            unpaid = new Purchase(new JSONObject()
                    .put("productId", good.getSku())
                    .put("purchaseState", 0)
                    .toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> onPurchaseFinished(good, unpaid));
    }

    public int getBillingReportCode(Goods good) {
        boolean known = Arrays.asList(goods).contains(good);
        return activity != null && known ? BILLING_OK : BILLING_UNAVAILABLE;
    }

    protected void onPurchaseFinished(Goods good, Purchase purchase) {
        Log.i(TAG, "purchase finished " + purchase.getOriginalJson());
        if (purchase.getPurchaseState() == PURCHASED) {
            good.onPurchaseSuccess(purchase);
            if (listener != null) {
                listener.onPurchaseSuccess();
            }
        } else if (listener != null) {
            listener.onPurchaseFail(good.getSku());
        }
    }

    public interface PurchaseFinishedListener {

        void onPurchaseFail(String sku);

        void onPurchaseSuccess();
    }
}
