/*
 * Shared helpers: a switchable debug logger, conversion of a JSON object string into an Android
 * Bundle or a Map, and lookup of an installed app's icon. jsonToBundle maps each top-level value
 * onto the matching typed Bundle put call, first using toArray to turn JSON arrays into primitive
 * or String arrays. Values of any other type, such as nested objects, are left out. jsonToMap
 * keeps values exactly as org.json returned them. Both return null for null input, text not
 * starting with '{', or text that fails to parse.
 */
package com.garnoro.libhuskycom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuskyUtils {

    /**
     * Debug logging stays on until setDebug(false) is called.
     */
    private static boolean mDebug = true;

    public static void setDebug(boolean bDebug) {
        mDebug = bDebug;
    }

    public static void DebugLog(String s) {
        if (mDebug) {
            Log.d("cocos2d-x", "java log -- " + s);
        }
    }

    public static Bundle jsonToBundle(String jsonStr) {
        // Only a string starting exactly with '{' is accepted, so leading whitespace or a
        // top-level JSON array gives null.
        if(jsonStr == null || !jsonStr.startsWith("{")){
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        Iterator<String> iterator = json.keys();
        Bundle params = new Bundle();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // opt returns the raw parsed value, so a JSON array is converted to a Java array
            // before the type checks below.
            Object val = json.opt(key);
            if (val instanceof JSONArray) {
                val = toArray((JSONArray) val);
            }
            // 参数目前支持 boolean,int,double,long 和他们的数组，及字符串和字符串数组
            if(val instanceof Boolean){
                params.putBoolean(key, json.optBoolean(key));
            }else if(val instanceof Integer){
                params.putInt(key, json.optInt(key));
            }else if(val instanceof Long){
                params.putLong(key, json.optLong(key));
            }else if(val instanceof Double){
                params.putDouble(key, json.optDouble(key));
            }else if(val instanceof String){
                params.putString(key, json.optString(key));
            }else if(val instanceof boolean[]){
                params.putBooleanArray(key, (boolean[]) val);
            }else if(val instanceof int[]){
                params.putIntArray(key, (int[]) val);
            }else if(val instanceof long[]){
                params.putLongArray(key, (long[]) val);
            }else if(val instanceof double[]){
                params.putDoubleArray(key, (double[]) val);
            }else if(val instanceof String[]){
                params.putStringArray(key, (String[]) val);
            }
        }
        return params;
    }

    /**
     * The Java array of a JSON array whose items all fit one type: boolean[], int[], long[] (int
     * and long items), double[] (any numbers) or String[]. Any other array is returned as it is.
     */
    private static Object toArray(JSONArray array) {
        int n = array.length();
        // Each flag stays true only while every item seen so far fits that type. An empty array
        // leaves all flags true, so it becomes boolean[0].
        boolean bools = true, ints = true, longs = true, numbers = true, strings = true;
        for (int i = 0; i < n; i++) {
            Object item = array.opt(i);
            bools &= item instanceof Boolean;
            ints &= item instanceof Integer;
            longs &= item instanceof Integer || item instanceof Long;
            numbers &= item instanceof Number;
            strings &= item instanceof String;
        }
        // The first true flag wins in this order. For example, [1, 2] gives int[], [1, 2.5] fails
        // ints and longs and gives double[], and [1, "a"] is returned as the JSONArray itself.
        Object result = bools ? new boolean[n] : ints ? new int[n] : longs ? new long[n]
                : numbers ? new double[n] : strings ? new String[n] : array;
        // result != array skips copying when no typed array was made. Array.set unwraps each boxed
        // item and widens an Integer to long or double where the target needs it.
        for (int i = 0; result != array && i < n; i++) {
            Array.set(result, i, array.opt(i));
        }
        return result;
    }

    public static Map<String, Object> jsonToMap(String jsonStr) {
        if(jsonStr == null || !jsonStr.startsWith("{")){
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        Iterator<String> iterator = json.keys();
        Map<String, Object> params = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Values are kept as opt returns them: nested objects and arrays stay JSONObject and
            // JSONArray, and JSON null stays JSONObject.NULL.
            Object val = json.opt(key);
            params.put(key, val);
        }
        return params;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        if(packageName == null)
            return null;

        // Any failure, such as a package that is not installed, is logged and the method returns
        // null.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
