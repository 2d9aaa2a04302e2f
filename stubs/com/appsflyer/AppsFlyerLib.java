/* Stand-in for the AppsFlyer attribution SDK, which can't be had here: it keeps one UID per
   install in SharedPreferences and works out the conversion data from the intent the activity
   was opened with (a "referrer" extra and the data Uri), posting every callback on the main
   thread and logging under the tag "AppsFlyer". */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start " + devKey);
        // Success is always posted and onError is never called here. AppsFlyer reports a failed
        // start through onError.
        deliver("start succeeded, uid " + getAppsFlyerUID(context), listener::onSuccess);
        AppsFlyerConversionListener conversion = conversionListener;
        if (conversion == null || !(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();
        if (intent == null) {
            return;
        }
        // Here the conversion data is built from the launching intent's "referrer" extra, with no
        // extra meaning Organic, and onConversionDataFail is never called. AppsFlyer obtains
        // conversion data from its servers and the install referrer instead.
        Map<String, Object> conversionData = conversionData(intent.getStringExtra("referrer"));
        deliver("conversion data " + conversionData,
                () -> conversion.onConversionDataSuccess(conversionData));
        Uri link = intent.getData();
        if (link != null) {
            Map<String, String> attribution = new HashMap<>();
            if (link.isHierarchical()) {
                for (String name : link.getQueryParameterNames()) {
                    attribution.put(name, link.getQueryParameter(name));
                }
            }
            attribution.put("link", link.toString());
            deliver("app open attribution " + attribution,
                    () -> conversion.onAppOpenAttribution(attribution));
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
            Log.i(TAG, "new install, uid " + uid);
        }
        return uid;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
        Log.i(TAG, "setDebugLog " + enabled);
    }

    private static Map<String, Object> conversionData(String referrer) {
        Map<String, Object> data = new HashMap<>();
        if (referrer == null) {
            data.put("af_status", "Organic");
            return data;
        }
        data.put("af_status", "Non-organic");
        Uri parsed = Uri.parse("?" + referrer);
        String campaign = parsed.getQueryParameter("utm_campaign");
        if (campaign != null) {
            data.put("campaign", campaign);
        }
        String source = parsed.getQueryParameter("utm_source");
        if (source != null) {
            data.put("media_source", source);
        }
        return data;
    }

    private void deliver(String detail, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (debugLog) {
                Log.d(TAG, detail);
            }
            callback.run();
        });
    }
}
