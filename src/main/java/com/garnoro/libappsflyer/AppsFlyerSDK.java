/*
 * Bridges game-side calls to the AppsFlyer library. Most static methods parse a JSON string
 * argument into an event-value map keyed with the library's af_ names and track it against the
 * activity from getActivity(). initSDK stores the public key that handlerPurchase later sends for
 * purchase validation; it also sets the out-of-store channel, registers a validation listener and
 * supplies device identifiers. Parse errors, including a missing required key, are caught and
 * printed, so that event is not sent. The lifecycle overrides only delegate to SDKBase.
 */
package com.garnoro.libappsflyer;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.garnoro.libhuskycom.HuskyUtils;
import com.garnoro.libhuskycom.SDKBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerSDK extends SDKBase {
    private static String TAG = "[AppsFlyerSDK]";
    private static String PUBLIC_KEY = "YOUR_PUBLIC_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Overwrites PUBLIC_KEY, so a handlerPurchase call made before this one sends the field's
     * initial value. The registered listener only logs the validation outcome for purchases sent
     * through handlerPurchase.
     */
    public static void initSDK(String public_key, String storeChannelName) {
        PUBLIC_KEY = public_key;
        AppsFlyerLib.getInstance().setOutOfStore(storeChannelName);

        AppsFlyerLib.getInstance().registerValidatorListener(getActivity(), new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                Log.d(TAG, "Purchase validated successfully");
            }

            @Override
            public void onValidateInAppFailure(String error) {
                Log.d(TAG, "onValidateInAppFailure called: " + error);
            }
        });
//        非GAID（非谷歌广告标识符)
        // Without READ_PHONE_STATE, or from Android 10 on, the IMEI cannot be read and is not set.
        try {
            AppsFlyerLib.getInstance().setImeiData(((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        } catch (SecurityException e) {
            Log.d(TAG, "IMEI not readable: " + e.getMessage());
        }
        // Unlike the IMEI read above, the Android ID comes from secure settings without a
        // permission check, so no exception is caught here.
        AppsFlyerLib.getInstance().setAndroidIdData(Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
//        推送归因
        AppsFlyerLib.getInstance().sendPushNotificationData(getActivity());
        // Enable Debug mode
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    public static String getAppsFlyerUID() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(getActivity());
    }

    /**
     * Sends af_login with no event values and takes no arguments.
     */
    public static void logLogin() {
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_login", null);
    }

    /**
     * For {"loginType":"google"} this tracks af_complete_registration with
     * af_registration_method=google. A missing loginType throws JSONException, and nothing is
     * sent.
     */
    public static void logRegister(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String loginType = jsonObject.getString("loginType");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_registration_method", loginType);
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_complete_registration", eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For {"level":3,"score":1200} this tracks af_level_achieved with af_level=3 and
     * af_score=1200. Both keys are required.
     */
    public static void logLevelAchieved(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            int level = jsonObject.getInt("level");
            int score = jsonObject.getInt("score");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_level", level);
            eventValue.put("af_score", score);
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_level_achieved", eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three keys, succ, tutorialId and name, are required. getBoolean also accepts the strings
     * "true" and "false".
     */
    public static void logTutorialCompletion(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            boolean succ = jsonObject.getBoolean("succ");
            String tutorialId = jsonObject.getString("tutorialId");
            String name = jsonObject.getString("name");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_success", succ);
            eventValue.put("af_tutorial_id", tutorialId);
            eventValue.put("af_content", name);
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_tutorial_completion", eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * platform goes into the map under its own name, without an af_ prefix, next to
     * af_description.
     */
    public static void logShare(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String shareContent = jsonObject.getString("shareContent");
            String platform = jsonObject.getString("platform");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_description", shareContent);
            eventValue.put("platform", platform);
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_share", eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw JSON is logged before parsing, so it shows up even when parsing fails.
     */
    public static void logInvite(String args) {
        HuskyUtils.DebugLog("logInvite json=" + args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            String inviteContent = jsonObject.getString("inviteContent");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_description", inviteContent);
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_invite", eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a plain string rather than JSON, so there is no parsing and no exception handling. A
     * null type is still put into the map.
     */
    public static void logGonusClaimed(String type) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("bouns_type", type);
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "bonus_claimed", eventValue);
    }

    /**
     * All six keys are required. For example,
     * {"revenue":0.99,"goodsName":"gems","goodsId":"g1","currency":"USD","quantity":1,"orderId":"o1"}
     * yields af_revenue=0.99, af_content_type=gems, af_content_id=g1, af_currency=USD,
     * af_quantity=1 and af_order_id=o1.
     */
    public static void logRevenue(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            Double revenue = jsonObject.getDouble("revenue");
            String goodsName = jsonObject.getString("goodsName");
            String goodsId = jsonObject.getString("goodsId");
            String currency = jsonObject.getString("currency");
            Integer quantity = jsonObject.getInt("quantity");
            String orderId = jsonObject.getString("orderId");
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_content_type", goodsName);
            eventValue.put("af_content_id", goodsId);
            eventValue.put("af_currency", currency);
            eventValue.put("af_quantity", quantity);
            eventValue.put("af_order_id", orderId);
            Log.d(TAG, args);
            // Only this logger passes a request listener, so the library's send result is logged.
            // revenue is effectively final, which lets the listener capture it.
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_purchase", eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "af_purchase onSuccess " + revenue);
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d(TAG, "af_purchase onError " + errorDesc);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "af_purchase JSONException " + e.toString());
        }
    }

    /**
     * Price and currency go to validation as strings, together with the stored PUBLIC_KEY, the
     * signature and the purchase data. The result reaches the validator listener registered in
     * initSDK. The trailing null supplies no extra event parameters.
     */
    public static void handlerPurchase(String args) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(args);
            String price = jsonObject.getString("price");
            String signature = jsonObject.getString("signature");
            String purchaseData = jsonObject.getString("purchaseData");
            String currency = jsonObject.getString("currency");
            AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(getActivity(), PUBLIC_KEY, signature, purchaseData, price, currency, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * args is converted before the null check, so a null eventName still builds the map but tracks
     * nothing.
     */
    public static void logCustom(String eventName, String args) {
        Log.d(TAG, "[logCustom] eventName=" + eventName);
        Map<String, Object> eventValue = HuskyUtils.jsonToMap(args);
        if (eventName != null) {
            AppsFlyerLib.getInstance().trackEvent(getActivity(), eventName, eventValue);
        }
    }
}
