/*
 * Wraps the Play Billing client for one activity: it connects to the billing service, looks up
 * product details, launches purchases, consumes completed purchases and reports each outcome to
 * the script layer as a JSON object through NativeCallback. Requests go through
 * executeServiceRequest, which runs them at once when connected, or otherwise reconnects first and
 * runs them on a successful setup. Each completed purchase is recorded in an in-memory order list
 * that is mirrored to an order.json file in the app's data directory, so orders survive restarts
 * until removeOrder drops them. Callbacks that use the shared callback type clear it after
 * sending, so setCallbackType must be called before each flow.
 */
package com.garnoro.libbilling;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garnoro.libhuskycom.NativeCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    private static final LoggerUtil mLogger = new LoggerUtil();
    // Placeholder public key; signature verification is not configured
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "CONSTRUCT_YOUR";

    /**
     * Sentinel held in mBillingClientResponseCode until the first setup result arrives; callers
     * compare against it to tell whether setup has reported at all.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private final Activity mActivity;
    private BillingClient mBillingClient;
    /**
     * Set true only by an OK setup and back to false on disconnect; executeServiceRequest reads it
     * to decide whether to reconnect before running a request.
     */
    private boolean mIsServiceConnected;

    /**
     * Purchase tokens already handed to consumeAsync. The set is created lazily on first use and
     * never emptied, so a given token is consumed at most once per manager instance.
     */
    private Set<String> mTokensToBeConsumed;

    // Transaction info
    private String developerPayload = "";
    private String mOrderId = "";      // Passed to Google Play as the obfuscated account id

    // Google Play Store items
    private final List<Purchase> mPurchases = new ArrayList<>();

    private final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Last setup response code. It is written after the success runnable has run, so code inside
     * that runnable still sees the previous value, which is -1 on the first connection.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * In-memory copy of order.json. readOrderJson rebuilds it, while addOrder and removeOrder
     * change it and then rewrite the whole file.
     */
    ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();

    static {
        mLogger.setTag(TAG);
    }

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        /**
         * Update the UI with the purchased items
         * @param purchases The items purchased
         */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * Called when the consumption of the item has finished
         * @param result Consumption result, success or not
         * @param purchaseToken The token to identify the purchase item
         */
        void onConsumeFinished(BillingResult result, String purchaseToken);

        void onBillingClientSetupFinished();
    }

    /**
     * Listener for the Billing client state to become connected
     */
    public interface ServiceConnectedListener {
        /**
         * Get the response code result from the connection attempt: success or fail
         * @param responseCode Connection attempt response code
         */
        void onServiceConnected(int responseCode);
    }

    /**
     * The client is built with this object as its purchase listener, so the result of every
     * billing flow arrives in onPurchasesUpdated. Setup is asynchronous, but readOrderJson runs
     * before the constructor returns, so stored orders are loaded at creation.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mLogger.printDebugLog("Billing: Creating Billing client.");
        mActivity = activity;                   // Game activity instance
        mBillingUpdatesListener = updatesListener;

        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

        mLogger.printDebugLog("Billing: Starting setup.");
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notify the listener on success
                mBillingUpdatesListener.onBillingClientSetupFinished();
                mLogger.printDebugLog(TAG + " Setup successful. Querying inventory.");
            }
        });
        // Create a ArrayList<OrderInfo> orderinfos from json
        readOrderJson();
    }

    public  void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases() {
        mLogger.printDebugLog( TAG + " queryPurchases : start()" );
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // Query for in-app purchase
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

                // A null in-app result ends the query with no callback to the app and no listener
                // call.
                if (purchasesResult != null) {
                    mLogger.printDebugLog( TAG + " queryPurchases : queryToExecute code= " + purchasesResult.getResponseCode() );

                    // Subscription purchases are appended to the in-app result's list only when
                    // their own query is OK, so one result object carries both kinds into
                    // onQueryPurchasesFinished.
                    if (areSubscriptionsSupported()) {
                        // Query for subscription purchase
                        Purchase.PurchasesResult subscriptionResult =
                                mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

                        if (subscriptionResult != null) {
                            mLogger.printDebugLog( TAG + " queryPurchases : queryToExecute code= " + subscriptionResult.getResponseCode() );

                            if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                purchasesResult.getPurchasesList().addAll(
                                        subscriptionResult.getPurchasesList());
                            }
                        }
                    }
                    onQueryPurchasesFinished(purchasesResult);
                }
            }
        };
        mLogger.printDebugLog("Billing: queryPurchases : executeServiceRequest()");
        // When the service is not connected, the query runs only after a successful reconnect; if
        // setup fails, the query is dropped and the app gets a setup error callback instead.
        executeServiceRequest(queryToExecute);
    }

    /**
     * Replays queried purchases through onPurchasesUpdated, so purchases completed while the app
     * was away are recorded and consumed the same way as fresh ones. The combined result carries
     * the in-app code, so a non-OK in-app query stops here even if subscriptions were found.
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mLogger.printErrorLog(TAG + " Billing client was null or result code (%s)"
                    + "was bad - quitting", result.getResponseCode());
            return;
        }

        mLogger.printDebugLog(TAG + " Query inventory was successful.");

        mPurchases.clear();
        // Saving and consuming the purchases is handled in onPurchasesUpdated()
        onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
    }

    /**
     * Check whether the Google Play Billing Library supports subscriptions.
     * @return true if subscriptions are supported; false otherwise.
     */
    public boolean areSubscriptionsSupported() {
        // Any code other than OK, including one from a client that is not connected, counts as
        // unsupported.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mLogger.printErrorLog(TAG + " areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }

        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Setup billing client, connect to Google Play
     * @param executeOnSuccess Code to execute in case there is connection to Google Play
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // executeOnSuccess runs only for an OK setup. Any other code sends a failed callback
        // carrying that code and discards the runnable, so a request queued behind this connection
        // is not retried.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                mLogger.printDebugLog(TAG + " Setup finished. Response code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }else {
                    callbackToApp(false, "Billing setup error", billingResult.getResponseCode());
                }
                mBillingClientResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                mLogger.printDebugLog(TAG + " onBillingServiceDisconnected");
                // Clearing the flag makes the next executeServiceRequest call reconnect before
                // running its request.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Receives both new results from the billing flow and results replayed by
     * onQueryPurchasesFinished. For OK, each PURCHASED entry is stored and then consumed, while
     * pending ones are skipped until a later call reports them as PURCHASED. The listener gets the
     * full list, pending entries included. Cancel and other codes reach the app as a failed
     * callback with the response code.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mLogger.printErrorLog(TAG + " onPurchasesUpdated() resonse ok");
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        mLogger.printDebugLog(TAG + " onPurchasesUpdated() purchase not completed yet - skipping");
                        continue;
                    }
                    // Storing before consuming keeps the order in order.json even if the consume
                    // fails or the app stops before the consume callback arrives.
                    addOrder(purchase);
                    consumeAsync(purchase);
                }
            }
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            mLogger.printErrorLog(TAG + " onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            callbackToApp(false, "user cancelled", BillingClient.BillingResponseCode.USER_CANCELED);
        } else {
            mLogger.printErrorLog(TAG + " onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
            callbackToApp(false, "other error", billingResult.getResponseCode());
        }
    }

    /**
     * Signature verification is not configured: this always throws.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        mLogger.printDebugLog(TAG + " verifyValidSignature: error ");
        throw new RuntimeException("Please update your app's public key at: " + "BASE_64_ENCODED_PUBLIC_KEY");
    }

    public void initiatePurchaseFlow(final SkuDetails skuDetails) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                mLogger.printDebugLog(TAG + " initiatePurchaseFlow: purchaseFlowRequest callback ");
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuDetails);
                builder.setObfuscatedAccountId(mOrderId);
                BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, builder.build());
                if( billingResult != null ) {
                    int code = billingResult.getResponseCode();
                    String msg = billingResult.getDebugMessage();
                    mLogger.printDebugLog(TAG + " initiatePurchaseFlow: result code= " + code );
                    mLogger.printDebugLog(TAG + " initiatePurchaseFlow: result msg= " + msg );
                }
            }
        };

        mLogger.printDebugLog( TAG + " initiatePurchaseFlow: start()" );
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * a convenient method for the querySkuDetailsAsync
     * @param itemType   SkuType.INAPP or SkuType.SUBS
     * @param skuList    In-app purchase unique ID
     * @param listener   Result callback
     */
    public void querySkuDetailsAsync( final String itemType,
                                      final List<String> skuList,
                                      final SkuDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable querySkuDetailsAsyncRequest = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
                skuDetailsParams.setSkusList(skuList).setType(itemType);
                // The caller's listener receives the library's result unchanged, error codes
                // included; nothing is cached or filtered here.
                mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });
            }
        };

        executeServiceRequest(querySkuDetailsAsyncRequest);
    }

    /**
     * Handle a consumption (in-app purchase only) of the item and initiate consuming process,
     * then report the result to the app
     * @param purchase purchase information
     */
    public void consumeAsync(final Purchase purchase) {
        mLogger.printErrorLog("Billing: consumeAsync start");
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchase.getPurchaseToken())) {
            mLogger.printErrorLog(TAG + " Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is recorded before the request is sent, so if a query replays the same
        // purchase while its consume is still in flight, the second attempt is skipped.
        mTokensToBeConsumed.add(purchase.getPurchaseToken());

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult,
                                          String purchaseToken) {

                mLogger.printErrorLog("Billing: onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s",
                                                                                            billingResult.getResponseCode(),
                                                                                            billingResult.getDebugMessage(),
                                                                                            purchaseToken);
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("orderId", purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        jsonObject.put("orderToken", purchase.getPurchaseToken());
                        jsonObject.put("productId", purchase.getSku());
                        String str = purchase.getOriginalJson();
                        // originalJson is parsed into a nested object. A parse failure throws
                        // JSONException, which is caught below, so no success callback is sent,
                        // though onConsumeFinished still runs.
                        jsonObject.put("originalJson", new JSONObject(str));
                        jsonObject.put("signature",purchase.getSignature());

                        callbackToAppSucc(jsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }else{
                    callbackToApp(false, "comsume failed", billingResult.getResponseCode());
                    mLogger.printErrorLog(TAG + " consumeAsync exception");
                }

                mBillingUpdatesListener.onConsumeFinished(billingResult, purchaseToken);
            }
        };

        // Creating a runnable from the request to use it inside our connection retry policy below
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    /**
     * Return the billing response code
     * @return the response code: BILLING_MANAGER_NOT_INITIALIZED, or valid code from BillingResult
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Run the request, connecting to the billing service first if needed
     * @param runnable the request to run
     */
    private void executeServiceRequest(Runnable runnable) {
        // Connected requests run synchronously on the caller's thread; otherwise the runnable
        // becomes the success action of a new connection and runs inside the setup callback.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If service is not connected, start one and then run the request
            startServiceConnection(runnable);
        }
    }

    /**
     * Close internal variables and data
     */
    public void destroy() {
        mLogger.printDebugLog("Destroying the manager.");
        // The client is ended and cleared only when it reports ready; a client that is not ready
        // is left untouched.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Inner, non-static class, so each instance is tied to its BillingManager; its fields match
     * the keys written to order.json.
     */
    public  class OrderInfo{
        // Order info each purchase, will write to local file if purchase success
        String orderId;
        String orderToken;
        String productId;
        String originalJson;
        String signature;
    }

    public  void addOrder(Purchase p){
        String orderId = p.getAccountIdentifiers().getObfuscatedAccountId();
        if(orderIsExist(orderId) == false)
        {
            OrderInfo info = new OrderInfo();
            info.orderId = orderId;
            info.orderToken = p.getPurchaseToken();
            info.productId = p.getSku();
            info.originalJson = p.getOriginalJson();
            info.signature = p.getSignature();
            orderInfos.add(info);
            //Write the order info to local file
            writeOrderJson();
        }
    }

    /**
     * Serializes the whole list as {"order":[...]} and overwrites order.json, so the file mirrors
     * orderInfos after each add or remove. originalJson is written as a string value, not as a
     * nested object.
     */
    public void writeOrderJson() {
        String jsonStr = null;
        try {
            JSONArray array = new JSONArray();

            for (int i = 0; i < orderInfos.size(); i++) {
                OrderInfo orderInfo = orderInfos.get(i);
                JSONObject order = new JSONObject();
                order.put("orderId", orderInfo.orderId);
                order.put("orderToken", orderInfo.orderToken);
                order.put("productId", orderInfo.productId);
                order.put("originalJson", orderInfo.originalJson);
                order.put("signature", orderInfo.signature);
                array.put(order);
            }

            jsonStr = new JSONStringer().object().key("order").value(array).endObject().toString();
        }catch(JSONException e){
            e.printStackTrace();
        }

        // Environment.getDataDirectory() is normally /data, which gives
        // /data/data/<package>/order.json, inside the app's own data directory.
        String fileName = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/order.json";
        File file = null;
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            file = new File(fileName);
            if(file.exists() == false)
            {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Copies the JSON text from a StringReader into the file in chunks of at most 1024
            // characters.
            reader = new BufferedReader(new StringReader(jsonStr));
            // FileWriter without the append flag truncates the file, so each call replaces the
            // previous contents rather than adding to them.
            fileWriter = new FileWriter(fileName);
            writer = new BufferedWriter(fileWriter);
            char buf[] = new char[1024]; // 一次读多个字符
            int len = 0;
            while ((len = reader.read(buf)) != -1) {
                writer.write(buf, 0, len);
            }
            //写入缓存
            writer.flush();
            //关闭IO
            writer.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("Cocos2dxActivity", sb.toString());
    }

    // Send the locally saved orders back to the client
    public void queryDropOrder(final String type){
        if(orderInfos != null){
            Log.i(TAG, "Billing: queryDropOrder() size=" + orderInfos.size());
            for(int i = 0; i < orderInfos.size(); i++){
                OrderInfo orderInfo = orderInfos.get(i);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isSuccess", true);
                        jsonObject.put("orderId", orderInfo.orderId);
                        jsonObject.put("orderToken", orderInfo.orderToken);
                        jsonObject.put("productId", orderInfo.productId);
                        // A stored originalJson that fails to parse skips only that order; the
                        // loop goes on with the next one.
                        jsonObject.put("originalJson", new JSONObject(orderInfo.originalJson));
                        jsonObject.put("signature", orderInfo.signature);

                        final JSONObject sendJson = jsonObject;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            NativeCallback.callbackJavaScriptWithObject(type, sendJson);

                            }
                        });
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
            }
        }
    }
    /**
     * Rebuilds orderInfos from order.json, creating an empty file if none exists. Lines are joined
     * without separators, which matches the single-line text writeOrderJson produces. An empty
     * file leaves the list empty, missing keys become empty strings through optString, and a
     * malformed entry stops the loop but keeps the entries already added.
     */
    public void readOrderJson() {
        orderInfos.clear();
        //read json from file
        //Get path of the file
        String fileName = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/order.json";
        File file = null;
        FileInputStream fis = null;
        InputStreamReader is = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            file = new File(fileName);
            if(file.exists() == false)
            {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fis = new FileInputStream(file);
            is = new InputStreamReader(fis);
            reader = new BufferedReader(is);
            String tmp = "";
            while ((tmp = reader.readLine()) != null){
                sb.append(tmp);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(sb.length() <= 0)
            return ;

        try {
            JSONObject jsonObject = new JSONObject(sb.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("order");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.orderId = obj.optString("orderId");
                orderInfo.orderToken = obj.optString("orderToken");
                orderInfo.productId = obj.optString("productId");
                orderInfo.originalJson = obj.optString("originalJson");
                orderInfo.signature = obj.optString("signature");
                orderInfos.add(orderInfo);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first entry whose order id matches. The file is rewritten even when no
     * entry matched.
     */
    public void removeOrder(String orderId){
        for(int i = 0; i < orderInfos.size(); i++){
            OrderInfo orderInfo = orderInfos.get(i);
            if(orderInfo.orderId.equals(orderId))
            {
                orderInfos.remove(orderInfo);
                break;
            }
        }
        //Write the order info to local file
        writeOrderJson();
    }


    /**
     * Linear scan that compares the given id against each stored order id with equals; addOrder
     * uses it to reject duplicates.
     */
    public  boolean orderIsExist(String orderId){
        for(int i = 0; i < orderInfos.size(); i++){
            if(orderInfos.get(i).orderId.equals(orderId)){
                return true;
            }
        }
        return false;
    }

    public String getPackageName() {
        return mActivity.getPackageName();
    }

    ///////////////////////callback to app////////////////////
    private String mCBType = "";

    public void setCallbackType(String cbType) {
        mCBType = cbType;
    }

    /**
     * Builds an object with isSuccess, resultMsg and resultCode. It is used for setup errors,
     * cancels, other purchase errors, consume failures and failed product lookups.
     */
    public void callbackToApp(boolean isSuccess, String resultMsg, int resultCode) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("resultMsg", resultMsg);
            jsonObject.put("resultCode", resultCode);
        } catch(JSONException e){ }

        NativeCallback.callbackJavaScriptWithObject(mCBType, jsonObject);
        mCBType = "";
    }

    /**
     * Adds isSuccess true to the caller's object, changing it in place, then sends it with the
     * current callback type and clears that type.
     */
    public void callbackToAppSucc(JSONObject jsonObject) {
        try{
            jsonObject.put("isSuccess", true);
        } catch(JSONException e){ }

        NativeCallback.callbackJavaScriptWithObject(mCBType, jsonObject);
        mCBType = "";
    }

}
