/*
 * Holds string constants; NETWORK_CHANGE is the event name this code sends to JavaScript when
 * connectivity changes.
 */
package com.garnoro.libhuskycom;

public class NativeEventDefine {
    public static final String NETWORK_CHANGE = "system_phoneinfo_networkchange";
    public static final String LAUNDCH_OPTION = "laundchOption";
    public static final String JS_READYED_ACTION = "jsready.broadcast.action";
}
