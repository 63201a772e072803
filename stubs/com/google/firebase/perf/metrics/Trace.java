/*
 * Stand-in for a Firebase Performance trace (not served): stop logs, under the tag
 * "FirebasePerformance", the name, the milliseconds since start and the attributes, instead of
 * sending them.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {
    private final String mName;
    private final Map<String, String> mAttributes = new LinkedHashMap<>();
    private long mStart;

    public Trace(String name) {
        mName = name;
    }

    public void start() {
        mStart = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        mAttributes.put(attribute, value);
    }

    public void stop() {
        Log.i("FirebasePerformance", "stop " + mName + " " + (SystemClock.elapsedRealtime() - mStart) + "ms " + mAttributes);
    }
}
