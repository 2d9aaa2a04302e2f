/* Stand-in for the UMP consent form, which can't be had here: only the dismissed callback type. */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError error);
    }
}
