/*
 * Sends messages from Java to the game's JavaScript by evaluating a nativeApi.javaCallback call
 * through the Cocos2d-x bridge on the GL thread. Both callback methods drop messages until
 * JavaScriptReadyed sets sbJSReadyed; that method also broadcasts
 * NativeEventDefine.JS_READYED_ACTION on the UI thread. The remaining helpers post runnables to
 * the current Cocos2dxActivity's UI or GL thread and print any exception instead of throwing it.
 */
package com.garnoro.libhuskycom;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeCallback {

    /**
     * Messages sent before this becomes true are dropped, not queued.
     */
    private static Boolean sbJSReadyed = false;

    /**
     * Wraps type and msg in a JSON object that is passed to javaCallback as a single-quoted string
     * argument.
     */
    public static void callbackJavaScript(final String type, final String msg) {
        if( !sbJSReadyed ) {
            return;
        }

        SDKManager.getInstance().getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String execString = "nativeApi.javaCallback('%s')";
                JSONObject retData = null;

                try {
                    retData = new JSONObject();
                    retData.put("type", type);
                    retData.put("msg", msg);
                } catch (JSONException ex) {
                }

                if (retData == null) {
                    return;
                }
                // escape for embedding in a single-quoted JS string literal
                final String format = String.format(execString, retData.toString().replace("\\", "\\\\").replace("'", "\\'"));
                // For type "a" and msg it's, the evaluated script is
                // nativeApi.javaCallback('{"type":"a","msg":"it\'s"}').
                Cocos2dxJavascriptJavaBridge.evalString(format);
            }
        });
    }

    /**
     * Adds type to the caller's own object, so obj is changed and any existing type key is
     * overwritten; a null obj or type is dropped.
     */
    public static void callbackJavaScriptWithObject(final String type, final JSONObject obj) {
        if( !sbJSReadyed ) {
            return;
        }

        if (obj == null || type == null) {
            return;
        }
        SDKManager.getInstance().getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String execString = "nativeApi.javaCallback('%s')";
                JSONObject retData = obj;
                try {
                    retData.put("type", type);
                } catch (JSONException ex) {
                }

                // escape for embedding in a single-quoted JS string literal
                final String format = String.format(execString, retData.toString().replace("\\", "\\\\").replace("'", "\\'"));
                Cocos2dxJavascriptJavaBridge.evalString(format);
            }
        });
    }

    /**
     * The flag is set before the broadcast is posted, so callbacks sent after this call are
     * delivered even before receivers hear the broadcast.
     */
    public static void JavaScriptReadyed() {
        sbJSReadyed = true;

        final Activity context = SDKManager.getInstance().getActivity();

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("JavaScriptReadyed", "JS ready");

                Intent newintent = new Intent(NativeEventDefine.JS_READYED_ACTION);
                context.sendBroadcast(newintent);
            }
        });
    }

    public static Activity getActivity() {
        // Casts the current Cocos2d-x context, so a non-Activity context would throw
        // ClassCastException here.
        return (Activity) Cocos2dxActivity.getContext();
    }

    // MARK: - Java HELPER CALLS

    public static void runOnUiThread(Runnable action) {
        // Failures, including a null activity, are printed and not rethrown.
        try {
            getActivity().runOnUiThread(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is cast to Cocos2dxActivity, and a failed cast or null activity is caught and
     * printed like any other exception.
     */
    public static void runOnGLThread(Runnable action) {
        try {
            ((Cocos2dxActivity) getActivity()).runOnGLThread(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
