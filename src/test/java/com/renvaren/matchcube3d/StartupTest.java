package com.renvaren.matchcube3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends GameTestBase {
    /**
     * True when any message logged under the tag contains part as a substring.
     */
    static boolean logged(String tag, String part) {
        return logs(tag).stream().anyMatch(m -> m.contains(part));
    }

    @Test
    public void newInstallKeepsItsGroup() {
        launch();
        int group = activity.getCurrentABType();
        assertTrue(group == 0 || group == 1);
        // Group 0 is reported as version suffix A and group 1 as B.
        assertTrue(logged("FlurryAgent", "version 2.52-" + (group == 0 ? "A" : "B")));
        // Four finish-and-launch rounds must all read back the group chosen on first launch.
        for (int i = 0; i < 4; i++) {
            finish();
            launch();
            assertEquals(group, activity.getCurrentABType());
        }
    }

    @Test
    public void playedInstallGetsGroupTwoReportedAsZero() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting IsFirstPlay to 1 in the player-prefs file before launch makes this look like an
        // install already played. Such an install is stored in ABTest as group 2, yet
        // getCurrentABType reports 0 and analytics gets "Upgrade".
        app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit().putInt("IsFirstPlay", 1).commit();
        launch();
        assertEquals(0, activity.getCurrentABType());
        assertEquals(2, app.getSharedPreferences("ABTest", 0).getInt("ABTest_TestCard", -1));
        assertTrue(logged("FlurryAgent", "version 2.52-Upgrade"));
    }

    @Test
    public void analyticsSessionEventsAndFirstPlayBuckets() {
        launch();
        assertTrue(logged("FlurryAgent", "onStartSession"));
        assertTrue(logs("FlurryAgent").contains("logEvent Test {Android=onCreate}"));
        activity.flurryLogEvent("LevelUp");
        activity.flurryLogEventMap("Shop", "item", "coin_1");
        assertTrue(logs("FlurryAgent").contains("logEvent LevelUp"));
        assertTrue(logs("FlurryAgent").contains("logEvent Shop {item=coin_1}"));

        // The times are seconds, paired index by index with the bucket label expected. 47 falls in
        // 45-60 s and 700 in 690-720 s. 1500 s is exactly 25 minutes, and 1900 s is past 30
        // minutes (1800 s).
        long[] times = {47, 700, 1500, 1900};
        String[] buckets = {"45s-60s", "690s-720s", "25m", "30m+"};
        for (int i = 0; i < times.length; i++) {
            activity.saveGameFirstPlayInfo(times[i], 3);
            // Stopping ends the session. The last three lines must be the Time event, then the
            // Level event, then onEndSession, in that order. restart().resume() opens a fresh
            // session for the next round.
            controller.pause().stop();
            List<String> log = logs("FlurryAgent");
            assertEquals("logEvent First {Time=" + buckets[i] + "}", log.get(log.size() - 3));
            assertEquals("logEvent First {Level=3}", log.get(log.size() - 2));
            assertEquals("onEndSession", log.get(log.size() - 1));
            controller.restart().resume();
        }
    }

    @Test
    public void attributionSendsTheCampaignOfAReferredLaunch() {
        Intent referred = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("referrer", "utm_campaign=spring&utm_source=partner");
        launch(referred);
        // The referrer extra's utm_campaign reaches the game as the argument of
        // onConversionDataSuccess.
        assertTrue(received().contains("Platform.onConversionDataSuccess(spring)"));
        String uid = logs("fbg AppsFlyer").stream().filter(m -> m.startsWith("getAppsFlyerUID:")).findFirst().get();
        assertFalse(uid.endsWith("null"));

        // The log is cleared so that the checks below see only the second, unreferred launch. That
        // launch must send no conversion data to the game and must log the same UID line, so the
        // UID persists between launches.
        finish();
        ShadowLog.clear();
        launch();
        assertFalse(received().stream().anyMatch(m -> m.contains("onConversionDataSuccess")));
        assertTrue(logs("fbg AppsFlyer").contains(uid));

        finish();
        // A VIEW intent whose data Uri carries campaign=summer must reach the game through
        // onAppOpenAttribution.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://match.example/open?campaign=summer"),
                RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(received().contains("Platform.onAppOpenAttribution(summer)"));
    }

    @Test
    public void consentStartsTheAdsOnceOnEachStart() {
        for (int start = 0; start < 2; start++) {
            // Clearing at every start makes each count cover only the latest start. The final UMP
            // count therefore sees only the second start.
            ShadowLog.clear();
            launch();
            assertEquals(1, logs("DoodleAds").stream().filter(m -> m.startsWith("DoodleAds: onCreate")).count());
            assertEquals(1, logs("BiddingKit").stream().filter(m -> m.startsWith("init")).count());
            assertEquals(1, logs("FacebookSdk").stream().filter(m -> m.startsWith("sdkInitialize appId YOUR_FACEBOOK_APP_ID")).count());
            assertEquals(1, Collections.frequency(logs("UnityAds"), "MetaData commit {privacy.consent=true}"));
            finish();
        }
        // on the second start, consent kept from the first let both paths reach the ad start
        assertEquals(2, Collections.frequency(logs("UMP"), "canRequestAds true"));
    }
}
