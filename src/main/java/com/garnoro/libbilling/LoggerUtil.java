/*
 * Wraps android.util.Log behind one instance-level tag and maps each public print method to a
 * private level constant. Every public overload ends in printLog(level, msg, args), which formats
 * the text through getFormatData and then picks the Log call for that level. The debug overloads
 * reach it through the level-less printLog, which passes LOG_D, so the format-then-dispatch path
 * is the same for all four levels.
 */
package com.garnoro.libbilling;

import android.util.Log;

public class LoggerUtil {

    private static final int LOG_D = 0;

    private static final int LOG_E = 1;

    private static final int LOG_W = 2;

    private static final int LOG_I = 3;

    /**
     * Defaults to the class's simple name until setTag replaces it, and every later call on this
     * instance logs under whatever value is current at that moment.
     */
    private String tag = LoggerUtil.class.getSimpleName();

    public void setTag(String newtag) {
        tag = newtag;
    }

    private void printLog(String msg, final Object... args) {
        printLog(LOG_D, msg, args);
    }

    private void printLog(int level, String msg, final Object... args) {
        String formatData = getFormatData(msg, args);
        switch (level) {
            case LOG_E:
                Log.e(tag, formatData);
                break;
            case LOG_W:
                Log.w(tag, formatData);
                break;
            case LOG_I:
                Log.i(tag, formatData);
                break;
            // LOG_D lands here, and so does any level value not matched above, so an unknown level
            // is logged as debug rather than dropped.
            default:
                Log.d(tag, formatData);
                break;
        }
    }

    public void printInfoLog(String msg) {
        printLog(LOG_I, msg);
    }

    public void printInfoLog(String msg, final Object... args) {
        printLog(LOG_I, msg, args);
    }

    public void printWarnLog(String msg) {
        printLog(LOG_W, msg);
    }

    public void printWarnLog(String msg, final Object... args) {
        printLog(LOG_W, msg, args);
    }

    public void printDebugLog(String msg) {
        printLog(msg);
    }

    public void printDebugLog(String msg, final Object... args) {
        printLog(msg, args);
    }

    public void printErrorLog(String msg) {
        printLog(LOG_E, msg);
    }

    public void printErrorLog(String msg, final Object... args) {
        printLog(LOG_E, msg, args);
    }

    private String getFormatData(String msg, final Object... args) {
        // The single-argument overloads pass no arguments, so their msg is logged as it is, '%' included.
        if (args != null && 0 != args.length) {
            return String.format(msg, args);
        }
        return msg;
    }

}
