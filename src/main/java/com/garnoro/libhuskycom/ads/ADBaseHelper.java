package com.garnoro.libhuskycom.ads;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the ad helpers: holds the names of the game's JS functions, keyed by ad event (such as
 * "InterstitialLoaded"), that each event calls.
 */
public class ADBaseHelper {
    private JSONObject mCallbackNames = null;

    /**
     * A null or unreadable JSON names no function.
     */
    public void setAdListener(String callbackNames) {
        mCallbackNames = null;
        if (callbackNames == null) {
            return;
        }
        try {
            mCallbackNames = new JSONObject(callbackNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean hasCallbackName(String key) {
        return mCallbackNames != null && mCallbackNames.has(key);
    }

    public String getCallbackName(String key) {
        return mCallbackNames != null ? mCallbackNames.optString(key, null) : null;
    }

    public void fillMapFromJsonObject(Map<String, Object> map, JSONObject jsonObject) {
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, jsonObject.opt(key));
        }
    }
}
