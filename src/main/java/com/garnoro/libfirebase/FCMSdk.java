/*
 * Connects Firebase to the host app through the SDKBase lifecycle hooks. onCreate runs initSDK,
 * which starts the token fetch, registers analytics, sets up dynamic-link sharing and reads any
 * incoming deep link, and then creates the trace map. onResume reads the deep link again, and
 * onDestroy stops every open trace and unregisters analytics. The static trace methods keep one
 * Firebase Performance trace per name in a shared map, so they need onCreate to have run first.
 */
package com.garnoro.libfirebase;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.garnoro.libhuskycom.AnalyticsManager;
import com.garnoro.libhuskycom.SDKBase;
import com.garnoro.libhuskycom.ShareManager;

import java.util.HashMap;
import java.util.Map;

public class FCMSdk extends SDKBase {
    private static final String TAG = "[FCMSdk]";

    private FireBaseAnalytics mAnalytics;
    private FireBaseShared mFirebaseShared;

    @Override
    public void onDestroy(){//应用退出
        // Traces that were started but never stopped are ended here so they are not left open when
        // the app exits.
        for (String key : mapTrace.keySet()) {
            Trace trace = mapTrace.get(key);
            if (trace!=null){
                trace.stop();
            }
        }
        mapTrace.clear();
        AnalyticsManager.getInstance().rmAnalytics(mAnalytics);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "FCMSdk: onCreate()");
        initSDK();

        // The map is created only here, after initSDK. Until then, the static trace methods would
        // find it null.
        mapTrace = new HashMap<String, Trace>();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "FCMSdk: onResume()");
        // mFirebaseShared stays null until initSDK has run, so resuming before that skips the
        // deep-link read.
        if (mFirebaseShared != null)
            mFirebaseShared.onFirebaseDynamicLinkResult(getActivity());
    }

    private static String mCBType = "";//消息处理类别

    // ===== FCM ===================================================================================
    public static String getToken()
    {
        return FCMMessagingService.mToken;
    }

    public void initSDK()
    {
        FCMMessagingService.getToken();

        // Analytics
        mAnalytics = new FireBaseAnalytics();
        mAnalytics.init(FCMSdk.getActivity());
        AnalyticsManager.getInstance().addAnalytics(mAnalytics);

        // 动态分享连接
        mFirebaseShared = new FireBaseShared();
        mFirebaseShared.init(FCMSdk.getActivity());
        // 解析深层链接
        mFirebaseShared.onFirebaseDynamicLinkResult(FCMSdk.getActivity());

        ShareManager.getInstance().setFirebaseDynamicLink(mFirebaseShared);
    }

    // 性能监控 trace，按名称记录
    private static Map<String, Trace> mapTrace;
    public static void startTrace(String traceName){
        // A name already in the map reuses its Trace object; only an unknown name gets a new
        // trace.
        Trace myTrace = mapTrace.get(traceName);
        if (myTrace == null)
            myTrace = FirebasePerformance.getInstance().newTrace(traceName);
        myTrace.start();
        mapTrace.put(traceName, myTrace);
    }

    public static void traceAttribute(String traceName, String attr, String value){
        // The name must have been started and not yet stopped; otherwise the lookup gives null and
        // this call throws NullPointerException.
        mapTrace.get(traceName).putAttribute(attr,value);
    }

    public static void stopTrace(String traceName){
        Trace myTrace = mapTrace.get(traceName);
        if (myTrace != null) {
            myTrace.stop(); //结束就需要清楚 记录
            // Removing the entry means a later startTrace with the same name creates a fresh
            // Trace.
            mapTrace.remove(traceName);
        }
    }


}
