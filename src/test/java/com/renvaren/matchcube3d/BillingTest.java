/*
 * Checks MainActivity's purchase calls under Robolectric. An unpaid buy fails once per request,
 * types with no sku are dropped before reaching the store, and a paid buy reports success with the
 * type the game passed.
 */
package com.renvaren.matchcube3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.DoodleStore;
import com.dm.doodlestorelibrary.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends GameTestBase {
    /** A store whose every purchase is paid: only this test can make one. */
    static class PaidStore extends DoodleStore {
        PaidStore(Goods[] goods) {
            super("test", goods);
        }

        /**
         * Finishes every buy at once with a purchase of the good's sku; the Purchase constructor
         * parses its JSON and may throw, which fails the test.
         */
        @Override
        public void buy(Goods good) {
            try {
                onPurchaseFinished(good, new Purchase("{\"productId\":\"" + good.getSku() + "\",\"purchaseState\":1}", ""));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Only the game's purchase messages, in arrival order.
     */
    static List<String> purchases() {
        return received().stream().filter(m -> m.contains("Purchase")).collect(Collectors.toList());
    }

    @Test
    public void unpaidPurchaseFailsOnce() {
        launch();
        activity.internalBilling(6);
        idle();
        activity.internalBilling(9);
        idle();
        // Types 6 and 9 map to the skus remove_ads and coin_1, and each reaches the store once.
        assertTrue(logs("DoodleStore").contains("buy remove_ads reportCode 0"));
        assertTrue(logs("DoodleStore").contains("buy coin_1 reportCode 0"));
        assertEquals(Arrays.asList("Platform.OnPurchaseFailure()", "Platform.OnPurchaseFailure()"), purchases());
    }

    @Test
    public void typesOutsideTheSkuListAreIgnored() {
        launch();
        activity.internalBilling(-1);
        activity.internalBilling(86);
        idle();
        assertTrue(logs("DoodleStore").stream().noneMatch(m -> m.startsWith("buy")));
        assertEquals(Collections.emptyList(), purchases());
    }

    @Test
    public void paidPurchaseReachesTheGameWithItsIndex() throws Exception {
        launch();
        // Reflection reads the activity's goods and swaps its store field for a PaidStore, which
        // is created on the activity before the swap so that it is ready.
        Field goods = MainActivity.class.getDeclaredField("goods");
        goods.setAccessible(true);
        PaidStore store = new PaidStore((Goods[]) goods.get(activity));
        store.onCreate(activity);
        Field storeField = MainActivity.class.getDeclaredField("store");
        storeField.setAccessible(true);
        storeField.set(activity, store);

        activity.internalBilling(6);
        idle();
        // The success message carries the type 6, not the sku.
        assertEquals(Collections.singletonList("Platform.OnPurchaseSuccess(6)"), purchases());
    }
}
