/* Stand-in for the Facebook app events logger, which can't be had here: it logs the app
   activation under "FacebookSdk". */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.i("FacebookSdk", "activateApp " + application.getPackageName());
    }
}
