/*
 * Static entry points that script code calls to drive banner ads by placement name. Each call
 * looks up, or creates on first use, an ISBannerHelper kept per placement in a static map and
 * forwards the request to it; only isCapped goes straight to the IronSource SDK. The listener JSON
 * is held in one shared field and handed to a helper each time that placement is loaded, so
 * setAdListener should come before load.
 */
package com.garnoro.libironsource;

import android.util.Log;

import com.garnoro.libironsource.helper.ISBannerHelper;
import com.garnoro.libironsource.utils.MsgTools;
import com.ironsource.mediationsdk.IronSource;

import java.util.HashMap;

public class ISBannerJSBridge {
    private static ISBannerJSBridge mInstance = new ISBannerJSBridge();

    private ISBannerJSBridge() {

    }

    public static ISBannerJSBridge getInstance() {
        return mInstance;
    }

    public static void init() {
    }

    /**
     * Maps placement name to helper; entries are added on first lookup and stay in the map even
     * after remove() is called for that name.
     */
    private static final HashMap<String, ISBannerHelper> sHelperMap = new HashMap<>();

    private static String listenerJson;
    public static void setAdListener(String adListenerJson) {
        MsgTools.printMsg("banner setAdListener >>> " + adListenerJson);
        listenerJson = adListenerJson;
    }

    /**
     * Re-applies the current listener JSON before every load, so a listener set after a placement
     * was loaded reaches its helper only on that placement's next load.
     */
    public static void load(String placementName, String settings ) {
        ISBannerHelper helper = getHelper(placementName);
        if (helper != null) {
            helper.setAdListener(listenerJson);
            helper.loadBanner(placementName, settings);
        }
    }

    public static void showWithPosition(String placementName, String position) {
        MsgTools.printMsg("banner showWithPosition >>> " + position);

        ISBannerHelper helper = getHelper(placementName);
        if (helper != null) {
            helper.showBannerWithPosition(position, "");
        }
    }

    public static void showWithRect(String placementName, String rect ) {
        ISBannerHelper helper = getHelper(placementName);
        if (helper != null) {
            helper.showBannerWithRect(rect);
        }
    }

    public static void hide(String placementName) {
        ISBannerHelper helper = getHelper(placementName);
        if (helper != null) {
            helper.hideBanner();
        }
    }

    public static void reshow(String placementName) {
        ISBannerHelper helper = getHelper(placementName);
        if (helper != null) {
            helper.reshowBanner();
        }
    }

    public static void remove(String placementName) {
        ISBannerHelper helper = getHelper(placementName);
        if (helper != null) {
            helper.removeBanner();
        }
    }

    public static boolean isAdReady(String placementName) {
        ISBannerHelper helper = getHelper(placementName);
        if (helper != null) {
            Log.e(IronSourceJSBridge.TAG, "Banner isAdReady " + helper.isAdReady() );
            return helper.isAdReady();
        } else {
            Log.e(IronSourceJSBridge.TAG, "Banner isAdReady false");
            return false;
        }

    }

    public static boolean isCapped(String placementName) {
        return IronSource.isBannerPlacementCapped(placementName);
    }

    /**
     * Returns the cached helper for the name, or creates and stores a new one, so a non-null
     * helper always comes back; a null name is a valid HashMap key as well.
     */
    private static ISBannerHelper getHelper(String placementName) {
        ISBannerHelper helper = null;
        if (!sHelperMap.containsKey(placementName)) {
            helper = new ISBannerHelper();
            sHelperMap.put(placementName, helper);
        } else {
            helper = sHelperMap.get(placementName);
        }
        return helper;
    }
}
