/*
 * Sends the ad plug-in's messages to HuskyUtils.DebugLog unchanged.
 */
package com.garnoro.libironsource.utils;

import com.garnoro.libhuskycom.HuskyUtils;

public class MsgTools {

    public static void printMsg(String msg) {
        HuskyUtils.DebugLog(msg);
    }
}
