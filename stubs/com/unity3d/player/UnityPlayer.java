/*
 * Stand-in for the Unity engine's player, which can't be run here. It is the plain view the
 * engine would draw the game into, and it takes the engine's lifecycle calls. Messages the
 * Android side sends to the game are written to the log, one line each under the tag "Unity",
 * as object.method(argument), so a run or a test can read what the game received.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public static void UnitySendMessage(String obj, String method, String arg) {
        Log.i(TAG, obj + "." + method + "(" + arg + ")");
    }

    public void pause() {
        Log.i(TAG, "engine paused");
    }

    public void resume() {
        Log.i(TAG, "engine resumed");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "engine focus " + hasFocus);
    }

    public void destroy() {
        Log.i(TAG, "engine stopped");
    }
}
