package com.garnoro.libhuskycom;

import android.app.Application;

import com.garnoro.libappsflyer.AppsFlyerApplication;

/**
 * The game's application: it starts AppsFlyer attribution for the whole app.
 */
public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerApplication.init(this);
    }
}
