/*
 * Stand-in for the Cocos engine's bridge into its JS engine, which is not served: there is no JS
 * engine here, so each script handed to it is logged under the tag "evalString".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
