/*
 * Stand-in for ironSource's integration check (the SDK is not served): there are no adapters to
 * check, so it only logs the call under the IronSource stand-in's tag.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i(IronSource.TAG, "validateIntegration " + activity.getPackageName());
    }
}
