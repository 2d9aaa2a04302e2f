/* Stand-in for the AppsFlyer conversion listener, which can't be had here: the callbacks
   AppsFlyerLib delivers the install and app-open attribution through. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
