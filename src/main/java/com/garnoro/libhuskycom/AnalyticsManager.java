/*
 * Fans analytics calls out to every registered IAnalytics sink through a lazily created singleton.
 * Sinks are registered on the instance with addAnalytics. The static setEnable, setUserID,
 * addUserValue, logEvent and reportException methods each loop over the registered list in
 * insertion order. Those static methods read mInstance directly, so getInstance must have been
 * called before any of them.
 */
package com.garnoro.libhuskycom;

import com.garnoro.libhuskycom.Interface.IAnalytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {
    private static AnalyticsManager mInstance = null;

    /**
     * Order of registration is the order in which every forwarded call reaches the sinks.
     */
    private List<IAnalytics> listAnalytics = new ArrayList<>();

    private AnalyticsManager() {

    }

    public static AnalyticsManager getInstance(){
        if(mInstance == null){
            mInstance = new AnalyticsManager();
        }

        return mInstance;
    }

    public void addAnalytics(IAnalytics analytics){
        // contains compares with equals, so a sink registered twice still receives each call only
        // once.
        if(listAnalytics.contains(analytics)) {
            return;
        }

        listAnalytics.add(analytics);
    }

    public void rmAnalytics(IAnalytics analytics){
        listAnalytics.remove(analytics);
    }

    public static void setEnable(Boolean enable) {
        // With no sinks registered this loop does nothing and the call is silently dropped.
        for(IAnalytics analytics : mInstance.listAnalytics) {
            analytics.setEnable(enable);
        }
    }

    public static void setUserID(String userID) {
        for(IAnalytics analytics : mInstance.listAnalytics) {
            analytics.setUserID(userID);
        }
    }

    public static void addUserValue(String property, String val) {
        for(IAnalytics analytics : mInstance.listAnalytics) {
            analytics.addUserValue(property, val);
        }
    }

    public static void logEvent(String event, String eventInfo) {
        for(IAnalytics analytics : mInstance.listAnalytics) {
            analytics.logEvent(event, eventInfo);
        }
    }

    public static void reportException(String tag, String msg) {
        for(IAnalytics analytics : mInstance.listAnalytics) {
            analytics.reportException(tag, msg);
        }
    }
}
