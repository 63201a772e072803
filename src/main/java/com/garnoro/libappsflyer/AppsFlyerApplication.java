/*
 * Starts the AppsFlyer library for an Application. init builds a conversion listener that only
 * writes attribution results and errors to the debug log. It then registers that listener with the
 * shared AppsFlyerLib instance under the developer key, and starts tracking.
 */
package com.garnoro.libappsflyer;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class  AppsFlyerApplication{
    private static String TAG = "[AppsFlyerApplication]";
    private static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";

    /**
     * Always returns true once both library calls return; nothing here reports failure.
     */
    public static boolean init(Application app) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Each key's value is looked up again in the map; an empty map logs nothing.
                for (String attrName : conversionData.keySet()){
                    Log.d(TAG,"attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()){
                    Log.d(TAG,"attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // init attaches the listener and key before startTracking begins sending data for the app.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, app);
        AppsFlyerLib.getInstance().startTracking(app);
        return true;
    }
}
