/*
 * Checks the daily bonus against the clock: one claim per day that lasts over restarts, and a day
 * that ends exactly at a multiple of DAY in the test's clock.
 */
package com.renvaren.matchcube3d;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BonusTest extends GameTestBase {
    /**
     * Milliseconds in a day, 86,400,000; the L makes the product a long.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void oneClaimADayKeptOverRestarts() {
        launch();
        assertEquals(0, activity.internalGetBonusCount());
        activity.internalSetBonusCount();
        assertEquals(0, activity.internalGetBonusAlreadyGet());
        // After a claim the count turns -1, and a second claim on the same day leaves the claimed
        // value at 0.
        assertEquals(-1, activity.internalGetBonusCount());
        activity.internalSetBonusCount();
        assertEquals(0, activity.internalGetBonusAlreadyGet());

        finish();
        launch();
        assertEquals(0, activity.internalGetBonusAlreadyGet());
        assertEquals(-1, activity.internalGetBonusCount());

        // the last claim was yesterday
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
        // Moving the saved BonusTime back one DAY makes the claim a day old, so the count returns
        // to 1 after a restart.
        prefs.edit().putLong("BonusTime", prefs.getLong("BonusTime", 0) - DAY).commit();
        finish();
        launch();
        assertEquals(1, activity.internalGetBonusCount());
        activity.internalSetBonusCount();
        assertEquals(1, activity.internalGetBonusAlreadyGet());
    }

    @Test
    public void aDayEndsAtTheDayBoundary() {
        MainActivity.init(RuntimeEnvironment.getApplication());
        long morning = 20000 * DAY + 3600 * 1000L;
        assertEquals(-1, MainActivity.GetBonusCount(0));
        MainActivity.SetBonusCount(morning);
        assertEquals(-1, MainActivity.GetBonusCount(morning + 22 * 3600 * 1000L));
        // The last millisecond of day 20000 still counts as the claim's day; the next millisecond
        // starts a new day.
        assertEquals(-1, MainActivity.GetBonusCount(20001 * DAY - 1));
        assertEquals(1, MainActivity.GetBonusCount(20001 * DAY));
        MainActivity.SetBonusCount(20001 * DAY - 1);
        assertEquals(0, MainActivity.GetBonusAlreadyGot());
        MainActivity.SetBonusCount(20001 * DAY);
        assertEquals(1, MainActivity.GetBonusAlreadyGot());
    }
}
