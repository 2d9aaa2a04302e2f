/*
 * Launches the game on a 720x1280 screen and checks four things. The splash layout shows with time
 * left on its countdown, and the logo keeps its unscaled size. Hiding the splash from the game
 * side removes it, and regaining window focus sets sticky immersive mode.
 */
package com.renvaren.matchcube3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameTestBase {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void splashCoversEngineViewUntilGameHidesIt() {
        launch();
        View splash = activity.findViewById(R.id.fake_loading);
        assertTrue(splash instanceof RelativeLayout);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(activity.internalGetTimeLeft() > 0);
        // 720x1280 is the reference screen: the logo keeps its 553x309 size
        View logo = activity.findViewById(R.id.logo);
        assertEquals(553, logo.getLayoutParams().width);
        assertEquals(309, logo.getLayoutParams().height);

        activity.internalHideFakeLoading();
        idle();
        assertEquals(View.GONE, splash.getVisibility());

        // Focus is handed to the activity by hand because Robolectric does not deliver it. The
        // flag is masked out because other system UI flags may be set alongside it.
        activity.onWindowFocusChanged(true);
        View content = activity.findViewById(android.R.id.content);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, content.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
