/*
 * Passes IAnalytics calls on to Firebase Analytics and Crashlytics, so the same user id, user
 * values and enable switch reach both. init must run first, because every other method uses the
 * two instances it stores. Events go only to Analytics, and reported errors go only to
 * Crashlytics.
 */
package com.garnoro.libfirebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnoro.libhuskycom.HuskyUtils;
import com.garnoro.libhuskycom.Interface.IAnalytics;

public class FireBaseAnalytics implements IAnalytics
{
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseCrashlytics mCrashlytics;
    private static final String FIREBASE_EXCEPTION_NAME = "FirebaseException";

    @Override
    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mCrashlytics = FirebaseCrashlytics.getInstance();
    }

    @Override
    public void setEnable(Boolean enable) {
        // 统计数据开关
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(enable);
        // 崩溃数据开关
        mCrashlytics.setCrashlyticsCollectionEnabled(enable);
    }

    //设置用户 ID
    @Override
    public void setUserID(String userID)
    {
        mFirebaseAnalytics.setUserId(userID);
        mCrashlytics.setUserId(userID);
    }

    @Override
    public void addUserValue(String name, String value)
    {
        mFirebaseAnalytics.setUserProperty(name, value);
        // The same name and value are also attached to crash reports as a custom key.
        mCrashlytics.setCustomKey(name, value);
    }

    @Override
    public void logEvent(String eventName, String json) {
        HuskyUtils.DebugLog(eventName + " " + json);

        // If the JSON cannot be turned into a Bundle (null), the event is dropped without sending
        // anything.
        Bundle params =  HuskyUtils.jsonToBundle(json);
        if (params != null) {
            mFirebaseAnalytics.logEvent(eventName, params);
        }
    }

    //report error
    @Override
    public void reportException(String name, String reason)
    {
        // The reason becomes the message of a new Throwable, recorded as a non-fatal exception
        // whose stack trace points here.
        mCrashlytics.recordException(new Throwable(reason));
    }
}
