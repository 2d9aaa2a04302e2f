/* Stand-in for the Facebook SDK, which can't be had here: it keeps the client token and app id
   and logs them under "FacebookSdk" when initialised. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    private static final String TAG = "FacebookSdk";
    private static String clientToken;
    private static String applicationId;

    public static void setClientToken(String token) {
        clientToken = token;
        Log.i(TAG, "setClientToken " + token);
    }

    public static void setApplicationId(String id) {
        applicationId = id;
        Log.i(TAG, "setApplicationId " + id);
    }

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize appId " + applicationId + " clientToken " + clientToken);
    }
}
