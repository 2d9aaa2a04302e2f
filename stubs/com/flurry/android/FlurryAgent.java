/* Stand-in for the Flurry analytics agent, which can't be had here: it keeps the version name
   and logs the agent start, sessions and events under the tag "FlurryAgent". */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static String versionName;

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + apiKey + " version " + versionName);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void logEvent(String event) {
        Log.i(TAG, "logEvent " + event);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + event + " " + parameters);
    }

    public static class Builder {

        private boolean logEnabled;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "build " + apiKey + " version " + versionName + " logEnabled " + logEnabled);
        }
    }
}
