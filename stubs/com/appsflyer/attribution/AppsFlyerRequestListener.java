/* Stand-in for the AppsFlyer request listener, which can't be had here: the callbacks
   AppsFlyerLib.start reports its outcome through. */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {

    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
