/*
 * Tests the AppsFlyer wrapper in two ways. First, that the application's onCreate sets the dev key
 * and registers an AppsFlyer activity-lifecycle callback. Second, that each AppsFlyerSDK call
 * reaches the library with the values it parses: a Spy is swapped into AppsFlyerLibCore.instance
 * and records each call as one string in sent, in order, and the original instance is restored
 * afterwards. Maps are copied into TreeMaps so their keys print sorted, and the expected strings
 * do not depend on map order.
 */
package com.garnoro.libappsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLibCore;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.Foreground;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.garnoro.GameHarness;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class AppsFlyerSDKTest extends GameHarness {
    private final List<String> sent = new ArrayList<>();

    /** Records what reaches the AppsFlyer library, then hands it on. */
    private class Spy extends AppsFlyerLibCore {
        @Override
        public void trackEvent(Context context, String name, Map<String, Object> values) {
            // A null map prints as null, as af_login shows; the event is still passed on to the
            // real library.
            sent.add(name + " " + (values == null ? null : new TreeMap<>(values)));
            super.trackEvent(context, name, values);
        }

        @Override
        public void trackEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
            sent.add(name + " " + new TreeMap<>(values));
            super.trackEvent(context, name, values, listener);
        }

        /**
         * These three overrides only record the call and do not pass it to the library.
         */
        @Override
        public void setImeiData(String imei) {
            sent.add("imei " + imei);
        }

        @Override
        public void setAndroidIdData(String androidId) {
            sent.add("androidId " + androidId);
        }

        @Override
        public void validateAndTrackInAppPurchase(Context context, String key, String signature, String data, String price,
                                                  String currency, Map<String, String> extra) {
            sent.add("validate " + List.of(key, signature, data, price, currency));
        }
    }

    @Test
    public void applicationStartsAppsFlyerWithItsKey() throws Exception {
        // Key, library instance and listener are cleared first, so the assertions can only pass if
        // this onCreate call sets them again.
        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.AF_KEY);
        AppsFlyerLibCore.instance = new AppsFlyerLibCore();
        Foreground.listener = null;
        activity.getApplication().onCreate();
        assertEquals("YOUR_AF_DEV_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        // Application keeps its lifecycle callbacks in a private list with no getter, hence the
        // reflection.
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        List<?> callbacks = (List<?>) field.get(activity.getApplication());
        assertTrue(callbacks.stream().anyMatch(c -> c.getClass().getName().startsWith("com.appsflyer.")));
    }

    @Test
    public void callsReachAppsFlyerWithParsedValues() {
        AppsFlyerLibCore library = AppsFlyerLibCore.instance;
        AppsFlyerLibCore.instance = new Spy();
        try {
            calls();
        } finally {
            // Restored in finally, so a failing assertion does not leave the Spy in place for
            // later tests.
            AppsFlyerLibCore.instance = library;
        }
    }

    private void calls() {
        // The device's own identifiers are reported.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // "pk" comes back as the key of the purchase validation below, and "store" as the
        // out-of-store value.
        AppsFlyerSDK.initSDK("pk", "store");
        assertEquals(List.of("imei 356938035643809", "androidId a1b2"), sent);
        sent.clear();
        assertEquals("store", AppsFlyerLibCore.instance.getOutOfStore(activity));
        assertEquals(AppsFlyerProperties.getInstance().getString("uid"), AppsFlyerSDK.getAppsFlyerUID());

        AppsFlyerSDK.logLogin();
        AppsFlyerSDK.logRegister("{\"loginType\":\"guest\"}");
        AppsFlyerSDK.logLevelAchieved("{\"level\":\"3\",\"score\":1200}");
        AppsFlyerSDK.logTutorialCompletion("{\"succ\":\"true\",\"tutorialId\":\"t1\",\"name\":\"intro\"}");
        AppsFlyerSDK.logShare("{\"shareContent\":\"c\",\"platform\":\"fb\"}");
        AppsFlyerSDK.logInvite("{\"inviteContent\":\"join\"}");
        AppsFlyerSDK.logGonusClaimed("daily");
        // quantity 2.7 arrives as af_quantity=2, cut to a whole number, while revenue 1.99 keeps
        // its fraction.
        AppsFlyerSDK.logRevenue("{\"revenue\":1.99,\"goodsName\":\"gems\",\"goodsId\":\"g1\",\"currency\":\"USD\",\"quantity\":2.7,\"orderId\":\"o1\"}");
        // Maps to validateAndTrackInAppPurchase with the key from initSDK, followed by signature,
        // purchase data, price and currency.
        AppsFlyerSDK.handlerPurchase("{\"price\":\"1.99\",\"signature\":\"sig\",\"purchaseData\":\"data\",\"currency\":\"USD\"}");
        AppsFlyerSDK.logCustom("custom", "{\"k\":1}");
        assertEquals(List.of("af_login null",
                "af_complete_registration {af_registration_method=guest}",
                "af_level_achieved {af_level=3, af_score=1200}",
                "af_tutorial_completion {af_content=intro, af_success=true, af_tutorial_id=t1}",
                "af_share {af_description=c, platform=fb}",
                "af_invite {af_description=join}",
                "bonus_claimed {bouns_type=daily}",
                "af_purchase {af_content_id=g1, af_content_type=gems, af_currency=USD, af_order_id=o1, af_quantity=2, af_revenue=1.99}",
                "validate [pk, sig, data, 1.99, USD]",
                "custom {k=1}"), sent);

        sent.clear();
        // Each input here leaves out a field the first block supplied; logInvite gets text that is
        // not JSON and logCustom gets a null name. None of these reaches the library.
        AppsFlyerSDK.logRegister("{}");
        AppsFlyerSDK.logLevelAchieved("{\"level\":3}");
        AppsFlyerSDK.logTutorialCompletion("{\"succ\":true,\"tutorialId\":\"t1\"}");
        AppsFlyerSDK.logShare("{\"shareContent\":\"c\"}");
        AppsFlyerSDK.logInvite("not json");
        AppsFlyerSDK.logRevenue("{\"revenue\":1.99}");
        AppsFlyerSDK.handlerPurchase("{\"price\":\"1.99\"}");
        AppsFlyerSDK.logCustom(null, "{}");
        assertEquals(List.of(), sent);
    }
}
