/* Stand-in for the Google User Messaging Platform, which can't be had here: no form is shown;
   the consent request succeeds, showing the form records consent in SharedPreferences (so it
   holds on later starts), callbacks are posted on the main thread and logged under "UMP". */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {

    private static final String TAG = "UMP";
    private static final String KEY_CONSENT = "consent_obtained";

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(prefs(context));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        prefs(activity).edit().putBoolean(KEY_CONSENT, true).apply();
        Log.i(TAG, "loadAndShowConsentFormIfRequired: no form here, consent recorded");
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    private static class StoredConsentInformation implements ConsentInformation {

        private final SharedPreferences prefs;

        StoredConsentInformation(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener onSuccess,
                OnConsentInfoUpdateFailureListener onFailure) {
            Log.i(TAG, "requestConsentInfoUpdate tagForUnderAgeOfConsent "
                    + parameters.tagForUnderAgeOfConsent);
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean canRequestAds() {
            boolean consent = prefs.getBoolean(KEY_CONSENT, false);
            Log.i(TAG, "canRequestAds " + consent);
            return consent;
        }
    }
}
