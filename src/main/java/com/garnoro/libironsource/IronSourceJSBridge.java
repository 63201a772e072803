/*
 * Forwards calls from the script layer to the ironSource mediation SDK through static methods, and
 * passes the host activity to the SDK on resume and pause after the base class has handled the
 * event. Privacy flags go to the SDK as metadata strings. User segment data arrives as a JSON
 * string and is mapped onto an IronSourceSegment. initSDK starts the SDK for the offerwall,
 * interstitial, rewarded video and banner units.
 */
package com.garnoro.libironsource;

import android.util.Log;

import com.garnoro.libhuskycom.SDKBase;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class IronSourceJSBridge extends SDKBase {
    public static String TAG = "IronSourceJSBridge";

    public IronSourceJSBridge() {
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(getActivity());
    }

    public static void setUserID(String userid) {
        IronSource.setUserId(userid);
    }

    public static void setGDPR(boolean enable) {
        IronSource.setConsent(enable);
    }

    /**
     * The boolean is concatenated into the text "true" or "false" because setMetaData takes string
     * values; setIsChildDirected below does the same.
     */
    public static void setNotSellInfo(boolean condition) {
        IronSource.setMetaData("do_not_sell", condition + "");
    }

    public static void setIsChildDirected(boolean directed) {
        IronSource.setMetaData("is_child_directed", directed + "");
    }

    /**
     * Parses segment as a JSON object. The six known keys go to typed setters, and every other key
     * is sent as a custom string value, so {"age":30,"vip":"gold"} sets age 30 and custom
     * vip=gold. A parse error, or a known key of the wrong type such as "age":"x", throws before
     * IronSource.setSegment runs. In that case no segment is sent and only the stack trace is
     * printed.
     */
    public static void setSegment(String segment) {
        try {
            JSONObject segmentObj = new JSONObject(segment);

            IronSourceSegment iseg = new IronSourceSegment();
            if (segmentObj.has("age")) {
                iseg.setAge(segmentObj.getInt("age"));
            }
            if (segmentObj.has("gender")) {
                iseg.setGender(segmentObj.getString("gender"));
            }
            if (segmentObj.has("level")) {
                iseg.setLevel(segmentObj.getInt("level"));
            }
            if (segmentObj.has("date")) {
                iseg.setUserCreationDate(segmentObj.getLong("date"));
            }
            if (segmentObj.has("iapt")) {
                iseg.setIAPTotal(segmentObj.getInt("iapt"));
            }
            if (segmentObj.has("setIsPaying")) {
                iseg.setIsPaying(segmentObj.getBoolean("setIsPaying"));
            }
            List<String> list = Arrays.asList("age", "gender", "level", "date", "iapt", "setIsPaying");

            for (Iterator<String> iterator = segmentObj.keys(); iterator.hasNext();) {
                String key = iterator.next();
                if (!list.contains(key))
                    iseg.setCustom(key, segmentObj.optString(key));
            }
            IronSource.setSegment(iseg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setTrackNetworkState(boolean state) {
        IronSource.shouldTrackNetworkState(getActivity(), state);
    }

    public static void initSDK(String appKey) {
        IronSource.init(getActivity(), appKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        Log.w(TAG, "initSDK appKey=" + appKey);
    }

    public static void setLogDebug(boolean flag) {
        IronSource.setAdaptersDebug(flag);
    }

    /**
     * Returns true whenever the helper call completes without throwing; the value does not carry
     * the outcome of the check.
     */
    public static boolean validateIntegration() {
        IntegrationHelper.validateIntegration(getActivity());
        return true;

    }

}
