/*
 * Tests BillingSDK against the BillingClient class used here. Its addProduct lists a sku, its
 * payNextFlow makes the next purchase flow succeed, and it logs each store call under the tag
 * BillingClient. Replies to the game are read back from the scripts sent to the JS engine and
 * filtered by their type field. The tests cover failed and paid purchases, the saved-order list,
 * connection calls across the lifecycle, the sku type the game passes, and LoggerUtil formatting.
 */
package com.garnoro.libbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.garnoro.GameHarness;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class BillingTest extends GameHarness {

    /** What the game got under this type, in order. */
    private static List<JSONObject> sent(String type) throws JSONException {
        List<JSONObject> got = new ArrayList<>();
        for (String script : scripts()) {
            // Each script is taken to wrap an escaped JSON literal between 24 fixed leading
            // characters and 2 trailing ones. The slice is unescaped and parsed, and a script of
            // any other shape fails with a JSONException.
            JSONObject obj = new JSONObject(script.substring(24, script.length() - 2)
                    .replace("\\'", "'").replace("\\\\", "\\"));
            // optString gives an empty string when type is missing, so untyped objects are
            // skipped.
            if (type.equals(obj.optString("type"))) {
                got.add(obj);
            }
        }
        return got;
    }

    private static List<String> orderIds() throws JSONException {
        List<String> ids = new ArrayList<>();
        for (JSONObject order : sent("orders")) {
            ids.add(order.getString("orderId"));
        }
        return ids;
    }

    private static void buy(String sku, String type, String orderId) {
        // Without this the flow reports a user cancel, as the second purchase in purchase() shows;
        // idle delivers the reply.
        BillingClient.payNextFlow();
        BillingSDK.googlePy("buy", sku, type, orderId);
        idle();
    }

    @Test
    public void purchase() throws JSONException {
        ready();
        BillingClient.addProduct("gem", BillingClient.SkuType.INAPP);
        BillingSDK.googlePy("buy", "unsold", "inapp", "o1");
        assertScript("{\"isSuccess\":false,\"resultMsg\":\"Get goods list fail\",\"resultCode\":0,\"type\":\"buy\"}");
        BillingSDK.googlePy("buy", "gem", "inapp", "o1");
        assertScript("{\"isSuccess\":false,\"resultMsg\":\"user cancelled\",\"resultCode\":1,\"type\":\"buy\"}");
        buy("gem", "inapp", "o2");
        List<JSONObject> sent = sent("buy");
        // Three buy replies: the unknown sku, the cancelled flow, and the paid one at index 2.
        assertEquals(3, sent.size());
        JSONObject paid = sent.get(2);
        assertTrue(paid.getBoolean("isSuccess"));
        assertEquals("o2", paid.get("orderId"));
        assertEquals("gem", paid.get("productId"));
        JSONObject json = paid.getJSONObject("originalJson");
        assertEquals(paid.get("orderToken"), json.get("purchaseToken"));
        assertEquals("gem", json.get("productId"));
        assertFalse(paid.getString("signature").isEmpty());
    }

    @Test
    public void savedOrders() throws JSONException {
        ready();
        BillingClient.addProduct("gem", BillingClient.SkuType.INAPP);
        buy("gem", "inapp", "o3");
        BillingSDK.queryGooglePurchase("orders");
        JSONObject bought = sent("buy").get(0);
        JSONObject saved = sent("orders").get(0);
        for (Iterator<String> keys = bought.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!key.equals("type")) {
                assertEquals(key, bought.get(key).toString(), saved.get(key).toString());
            }
        }
        BillingSDK.removeGoogleOrder("o3");
        BillingSDK.queryGooglePurchase("orders");
        // sent("orders") gathers every orders reply so far. The first query gave [o3] and the
        // query after removal gave none, so the total is just [o3].
        assertEquals(List.of("o3"), orderIds());
    }

    @Test
    public void lifecycle() {
        List<String> calls = new ArrayList<>(List.of("startConnection"));
        // Setup already resumed the activity, yet only the connection was started. A later resume
        // queries both sku types, and destroy ends the connection.
        assertEquals("resumed before connected", calls, storeCalls());
        controller.pause().resume();
        calls.addAll(List.of("queryPurchases inapp", "queryPurchases subs"));
        assertEquals(calls, storeCalls());
        controller.pause().stop().destroy();
        calls.add("endConnection");
        assertEquals(calls, storeCalls());
    }

    private static List<String> storeCalls() {
        idle();
        return logs("BillingClient");
    }

    @Test
    public void ordersAreSavedOncePerOrderIdAndDroppedOnlyByTheirId() throws JSONException {
        ready();
        BillingClient.addProduct("gem", BillingClient.SkuType.INAPP);
        buy("gem", "inapp", "a");
        buy("gem", "inapp", "a");
        buy("gem", "inapp", "b");
        assertEquals(3, sent("buy").size());
        BillingSDK.removeGoogleOrder("c");
        BillingSDK.queryGooglePurchase("orders");
        // Two buys of "a" are saved once, and removing the unknown "c" changes nothing. After
        // removing "a", the next query adds only [b], giving [a, b, b] in total.
        assertEquals(List.of("a", "b"), orderIds());
        BillingSDK.removeGoogleOrder("a");
        BillingSDK.queryGooglePurchase("orders");
        assertEquals(List.of("a", "b", "b"), orderIds());
    }

    @Test
    public void theGameChoosesTheSkuType() throws JSONException {
        ready();
        BillingClient.addProduct("pass", BillingClient.SkuType.SUBS);
        // pass is listed as a subscription, so buying it as inapp fails with the goods-list error.
        BillingSDK.googlePy("buy", "pass", "inapp", "o4");
        idle();
        buy("pass", "subs", "o5");
        List<JSONObject> sent = sent("buy");
        assertEquals("Get goods list fail", sent.get(0).get("resultMsg"));
        assertEquals("o5", sent.get(1).get("orderId"));
        assertEquals(2, sent.size());
    }

    @Test
    public void aPercentSignIsLoggedAsItIs() {
        LoggerUtil logger = new LoggerUtil();
        logger.setTag("L");
        // With no arguments the text is logged as is; passed through String.format, "% p" would be
        // an unknown conversion and throw.
        logger.printDebugLog("100% paid");
        logger.printErrorLog("code (%s)", 3);
        assertEquals(List.of("100% paid", "code (3)"), logs("L"));
    }
}
