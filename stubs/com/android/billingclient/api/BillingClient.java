/*
 * Stand-in for Play Billing's client (Play Billing is not served, and no store is rebuilt): it
 * answers unpaid. Its catalogue is empty unless a test adds products, and a purchase flow ends
 * cancelled unless a test made the next flow pay; the purchases so paid are owned until consumed.
 * Listeners are called on the main looper; each call that reaches the store is logged under the
 * tag "BillingClient".
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final Map<String, SkuDetails> sCatalogue = new LinkedHashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sPayNextFlow;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** A test's own call: the store sells this product. */
    public static void addProduct(String sku, String type) {
        sCatalogue.put(sku, new SkuDetails(sku, type));
    }

    /** A test's own call: the next purchase flow is paid. */
    public static void payNextFlow() {
        sPayNextFlow = true;
    }

    /**
     * The context is ignored here, while the library needs it to connect to the Play Store's
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener or an enablePendingPurchases call; the library's build throws
         * IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        Log.i(TAG, "startConnection");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        mReady = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // The stand-in store sells subscriptions, the only feature asked about.
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Works with no connection, as do isFeatureSupported, launchBillingFlow and queryPurchases;
     * the library answers SERVICE_DISCONNECTED until setup has finished.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        Log.i(TAG, "querySkuDetailsAsync " + params.mType + " " + params.mSkus);
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.mSkus) {
            SkuDetails details = sCatalogue.get(sku);
            if (details != null && details.mType.equals(params.mType)) {
                found.add(details);
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /**
     * Only the activity's package name is used and no purchase screen appears; the library opens
     * its own screen, where the user pays or cancels.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.mSkuDetails.getSku());
        final boolean paid = sPayNextFlow;
        sPayNextFlow = false;
        final String packageName = activity.getPackageName();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "cancelled"), null);
                    return;
                }
                String token = UUID.randomUUID().toString();
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("packageName", packageName);
                fields.put("productId", params.mSkuDetails.getSku());
                fields.put("purchaseTime", System.currentTimeMillis());
                fields.put("purchaseToken", token);
                fields.put("obfuscatedAccountId", params.mObfuscatedAccountId);
                String json = new JSONObject(fields).toString();
                // No store key here: the stand-in's signature is a hash of the JSON.
                String signature = Integer.toHexString(json.hashCode());
                Purchase purchase = new Purchase(params.mSkuDetails, token, params.mObfuscatedAccountId, json, signature);
                sOwned.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType);
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : sOwned) {
            if (purchase.mSkuDetails.mType.equals(skuType)) {
                owned.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Log.i(TAG, "consumeAsync " + params.mPurchaseToken);
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                sOwned.remove(purchase);
                break;
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.mPurchaseToken);
            }
        });
    }
}
