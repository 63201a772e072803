/*
 * Declares the analytics operations an implementation supplies: setup with an Android Context,
 * user ID and user values, event logging, enabling or disabling, and exception reports.
 */
package com.garnoro.libhuskycom.Interface;

import android.content.Context;

public interface IAnalytics {

    public void init(Context context);

    public void setUserID(String id);

    public void setEnable(Boolean value);

    public void logEvent(String name, String params);

    public void addUserValue(String name, String value);

    public void reportException(String tag, String msg);

}
