/*
 * Plugs billing into the host's SDK lifecycle through SDKBase and exposes static entry points for
 * the script layer. All state is static, so the one BillingManager created in onCreate serves
 * every call. A purchase request first looks up product details for the requested SKU and then
 * launches the billing flow, and the results come back through BillingManager's callbacks.
 * queryGooglePurchase replays stored orders until removeGoogleOrder clears them.
 */
package com.garnoro.libbilling;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garnoro.libhuskycom.SDKBase;

import java.util.ArrayList;
import java.util.List;

public class BillingSDK extends SDKBase {
    private static final String TAG = "[BillingSDK]";
    /**
     * Static, so a later initSDK replaces the manager that every static entry point uses.
     */
    private static BillingManager mBillingManager;
    private static String mCBType = "";
    private static List<SkuDetails> mSkuDetails = new ArrayList<>();
    private static String mSku = "";
    private static String mBillingType = BillingClient.SkuType.INAPP;

    @Override
    public void onCreate(){
        initSDK();
    }

    /**
     * Replays unconsumed purchases on each resume once setup has reported OK, so purchases
     * completed outside the app are stored and consumed.
     */
    @Override
    public void onResume(){
        /**
         * Optional. You set do this or manage the event yourself.
         */
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
            mBillingManager.queryPurchases();
        }
    }

    @Override
    public void onDestroy(){
        // Very important! Destroy billing manager when the activity destory
        if (mBillingManager != null) {
            // Ends the billing connection when the activity goes away; the static reference itself
            // is kept.
            mBillingManager.destroy();
        }
    }

    public void initSDK(){
        Log.i(TAG, "Billing: initSDK()");
        mBillingManager = new BillingManager(getActivity(), new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                // billing init success and connect to customer end
                Log.i(TAG, "Billing: onBillingClientSetupFinished()");
            }

            // Only logs the consumption result
            @Override
            public void onConsumeFinished(BillingResult result, String token) {
                Log.i(TAG, "Billing: onConsumeFinished() code" + result.getResponseCode());
                if( result.getResponseCode() == BillingClient.BillingResponseCode.OK ){
                    Log.i(TAG, "Billing: onConsumeFinished() ok");
                }else{
                    Log.i(TAG, "Billing: onConsumeFinished() exception");
                }
            }

            // Receives the full list from BillingManager, pending purchases included; here it only
            // logs each state.
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    // Handle purchase state change
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Purchase succeeds, update UI here.
                        Log.i(TAG, "Billing: onPurchasesUpdated() PURCHASED" );
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        // Purchase is pending.
                        Log.i(TAG, "Billing: onPurchasesUpdated() PENDING" );
                    }

                    String sku = purchase.getSku();
                    switch (sku) {
                    }
                }
            }
        });
    }

    public  BillingManager getBillingManager() {
        return  mBillingManager;
    }

    public static void googlePy(String cbType, String sku, String billingType, String orderid) {
        Log.i(TAG, "googlePy() cbType=" + cbType);
        Log.i(TAG, "googlePy() sku=" + sku);
        Log.i(TAG, "googlePy() billingType=" + billingType);
        Log.i(TAG, "googlePy() orderId=" + orderid);
        mSku = sku;
        mBillingType = billingType;

        List<String> additionalSkuList = new ArrayList<> ();
        additionalSkuList.add( mSku );   // search for single sku item?
        // A second fixed SKU is always queried alongside the requested one; the filter below drops
        // it unless it equals the requested SKU.
        additionalSkuList.add ( "gas");

        if (mBillingManager != null ) {
            Log.i(TAG, "googlePy() mBillingManager");

            mBillingManager.setCallbackType(cbType);

            mBillingManager.querySkuDetailsAsync(mBillingType, additionalSkuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.i(TAG, "querySkuDetailsAsync() code =" + billingResult.getResponseCode());
                    // A failed lookup or an empty list reports "Get goods list fail" with the
                    // response code and stops before any flow is launched.
                    if( billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.size() == 0 ){
                        Log.i(TAG, "googlePy() Get goods list fail");
                        if( mBillingManager != null )
                            mBillingManager.callbackToApp(false,"Get goods list fail" , billingResult.getResponseCode());
                        return;
                    }
                    // The SKU product has been found.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        mSkuDetails.clear();
                        Log.i(TAG, "skuDetailsList =" + skuDetailsList.size());
                        for (SkuDetails skuDetails : skuDetailsList) {
                            // Only details whose SKU equals the request are kept. If none match,
                            // for example when only the fixed extra SKU came back, no flow is
                            // launched and no callback is sent.
                            if (mSku.equals(skuDetails.getSku()))
                                mSkuDetails.add(skuDetails);
                        }
                        for (SkuDetails skuDetails : mSkuDetails) {
                            if (skuDetails != null)
                                Log.i(TAG, "mSkuDetails item =" + skuDetails.toString());
                        }
                        // The check passes once setup has recorded a code above -1; for example,
                        // OK, which is 0, passes.
                        if (mBillingManager != null &&
                                mBillingManager.getBillingClientResponseCode() > BillingManager.BILLING_MANAGER_NOT_INITIALIZED) {
                            Log.i(TAG, "querySkuDetailsAsync  initiatePurchaseFlow");
                            if (mSkuDetails != null && mSkuDetails.size() > 0) {
                                // The order id is set right before the launch so the flow carries
                                // this request's id.
                                mBillingManager.setOrderId(orderid);
                                mBillingManager.initiatePurchaseFlow(mSkuDetails.get(0));
                            }
                        }
                    }
                }
            });
        }
    }

    // 查询是否已经有了购买记录
    // 此处返回的是一个JSON
    public static void queryGooglePurchase(String type){
        if(mBillingManager != null){
            // When the service is connected, queryPurchases runs at once, so newly found purchases
            // are stored before queryDropOrder sends the list. When a reconnect is needed, those
            // purchases are stored later and sent by a following call.
            mBillingManager.queryPurchases();
            mBillingManager.queryDropOrder(type);
        }
    }

    //付款成功后，返回给客户端确认已经处理了
    public static void removeGoogleOrder(String str){
        Log.i("removeGoogleOrder", str);
        if(mBillingManager != null)
            mBillingManager.removeOrder(str);
    }

    public static void subscription(){
    }
}
