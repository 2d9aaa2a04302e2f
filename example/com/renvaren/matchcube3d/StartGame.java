/*
 * Drives MainActivity under Robolectric as the Unity game would. It reads and claims the daily
 * bonus, asks for the purchase of type 6, and waits for an interstitial before showing it. It then
 * prints the log lines under the tag Unity that start with Platform., which are what the game
 * received.
 */
package com.renvaren.matchcube3d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * README's example: Android (Robolectric) launches MainActivity, and this class plays the game
 * engine's part. It calls MainActivity as the game would and prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void play() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        run();
        System.out.println("bonus to claim today: " + game.internalGetBonusCount());
        game.internalSetBonusCount();
        System.out.println("bonus claimed: " + game.internalGetBonusAlreadyGet()
                + ", next claim today: " + game.internalGetBonusCount());
        // The purchase result reaches the game only as a log line, which the loop at the end
        // prints.
        game.internalBilling(6);
        run();
        // Readiness arrives asynchronously, so the loop sleeps real time and drains the main
        // looper between checks, giving up after 300 rounds of 10 ms, about 3 seconds.
        for (int i = 0; i < 300 && !game.internalIsInterstitialAdsReady(); i++) {
            Thread.sleep(10);
            run();
        }
        System.out.println("interstitial ready: " + game.internalIsInterstitialAdsReady());
        game.internalShowAdsInterstitial();
        run();
        System.out.println("game received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("Platform.")) {
                System.out.println("  " + item.msg);
            }
        }
    }

    /**
     * Runs the tasks queued on the main looper so that posted callbacks land before the next
     * check.
     */
    private static void run() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
