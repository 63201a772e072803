/*
 * Stand-in for Play Billing's purchase (Play Billing is not served): a paid purchase made by the
 * stand-in's purchase flow, with its token, account id, product, original JSON and signature.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    final SkuDetails mSkuDetails;
    private final String mPurchaseToken;
    private final String mObfuscatedAccountId;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(SkuDetails skuDetails, String purchaseToken, String obfuscatedAccountId, String originalJson,
            String signature) {
        mSkuDetails = skuDetails;
        mPurchaseToken = purchaseToken;
        mObfuscatedAccountId = obfuscatedAccountId;
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /**
     * Fixed at PURCHASED, while the library reads the state from the purchase JSON and can give
     * PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getSku() {
        return mSkuDetails.getSku();
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(mObfuscatedAccountId);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            mBillingResult = billingResult;
            mPurchases = purchases;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public BillingResult getBillingResult() {
            return mBillingResult;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }
}
