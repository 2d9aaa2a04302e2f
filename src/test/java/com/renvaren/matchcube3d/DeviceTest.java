/*
 * Checks MainActivity's device services under Robolectric: sharing through a chooser, toasts, the
 * store rating link with its fallback, and vibration. It also checks the device facts and the
 * quality tier that come from the screen, memory and API level. Screen size is set per test by
 * qualifiers, and memory is set on the activity manager's shadow before a relaunch.
 */
package com.renvaren.matchcube3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends GameTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The intent the user was asked to share. */
    Intent shared() {
        // Takes the next started activity, so each call consumes one; it must be a chooser, and
        // the intent inside it is returned.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    MainActivity launchWithMemory(long megabytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Megabytes become bytes by a 20-bit shift: 3000 gives 3,145,728,000, which needs the
        // long.
        memory.totalMem = megabytes << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The relaunch makes each tier check start from a new activity with this memory set.
        finish();
        return launch();
    }

    @Test
    public void sharingFallsBackToTextWithoutTheImage() throws Exception {
        launch();
        // A blank path and a path to a missing file both fall back to a text share with the game's
        // name, the score and the store link.
        for (String missing : new String[]{"", folder.getRoot() + "/none.png"}) {
            activity.shareImage(missing, "Hi! ", 120);
            Intent text = shared();
            assertEquals("text/plain", text.getType());
            String message = text.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(message.startsWith("Hi! \"Puzzle game\""));
            assertTrue(message.contains("My best score is 120"));
            assertTrue(message.contains("details?id=com.renvaren.matchcube3d"));
        }
        File image = new File(activity.getExternalFilesDir(null), "score.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        activity.shareImage(image.getPath(), "Hi! ", 120);
        Intent picture = shared();
        assertEquals("image/png", picture.getType());
        // The chooser's target must be allowed to read the shared uri.
        assertTrue((picture.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        // Querying the uri gives the file's name and its size, the 3 bytes written above.
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("score.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        activity.ShareInviteLink("Join me", "https://match.example/invite");
        Intent invite = shared();
        assertEquals("Join me", invite.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://match.example/invite", invite.getStringExtra(Intent.EXTRA_TEXT));
        // With no link, nothing is started.
        activity.ShareInviteLink("Join me", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void toastsRatingAndVibration() {
        launch();
        activity.showToastShort("Level done");
        idle();
        assertEquals("Level done", ShadowToast.getTextOfLatestToast());
        activity.showToastLong("New record");
        idle();
        assertEquals("New record", ShadowToast.getTextOfLatestToast());

        activity.internalRating();
        idle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.renvaren.matchcube3d", market.getDataString());
        // From here, a start with no activity to take the intent fails, so the rating falls back
        // to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.internalRating();
        idle();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());

        activity.vibrate(40, 100);
        idle();
        // The vibrator records the 40 ms duration; the second argument is not checked.
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void deviceFactsComeFromTheDevice() {
        // w360dp-h640dp at xxhdpi, density 3, is 1080 by 1920 pixels.
        launchWithMemory(3000);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(Build.VERSION.SDK_INT, activity.getAPILevel());
        assertEquals(Build.VERSION.SDK_INT, activity.getAndroidVersion());
        assertEquals(3000, activity.getPhoneMemory());
        assertEquals(1080 * 1920, activity.getScreenPixelCount());
        assertEquals(screen.density, activity.getScreenDensity(), 0f);
        assertFalse(activity.getDeviceID().isEmpty());
        assertEquals(activity.getDeviceID(), activity.getDeviceID());
        assertEquals("2.52", activity.getAppVersion());
        assertEquals(Build.MODEL, activity.getModel());
        assertTrue(activity.CheckNetworkAccess());
        assertEquals(-1, activity.getCPUABI());
        assertTrue(Var.IsValid(Var.UnityAdsID));
        assertFalse(Var.IsValid(""));
        assertFalse(Var.IsValid(null));
        assertFalse(Var.IsValid("XXXXXXXXXXXXXX"));
        // API 35, 3000 MB and 1080x1920 give min(300, 200, 300)
        assertEquals(200, activity.getPhoneQuality());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void qualityTiersAtTheirEdges() {
        // At this screen, memory alone moves the tier: 999 MB gives 0, 1000 gives 100 and 4000
        // gives 300.
        assertEquals(0, launchWithMemory(999).getPhoneQuality());
        assertEquals(100, launchWithMemory(1000).getPhoneQuality());
        assertEquals(300, launchWithMemory(4000).getPhoneQuality());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxxhdpi")
    public void aLowTierDeviceWithALargeScreenIsWorst() {
        // xxxhdpi makes the same dp screen 1440 by 2560 pixels; there 1500 MB gives 0 and 2000
        // gives 200.
        assertEquals(0, launchWithMemory(1500).getPhoneQuality());
        assertEquals(200, launchWithMemory(2000).getPhoneQuality());
    }

    @Test
    @Config(qualifiers = "w320dp-h533dp-hdpi")
    public void aSmallScreenCapsTheTier() {
        // hdpi at w320dp-h533dp is about 480 by 800 pixels, and 8000 MB still gives only 100.
        assertEquals(100, launchWithMemory(8000).getPhoneQuality());
    }
}
