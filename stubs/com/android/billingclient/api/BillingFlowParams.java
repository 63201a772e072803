/*
 * Stand-in for Play Billing's purchase flow parameters (Play Billing is not served): the product
 * to buy and the obfuscated account id to carry on its purchase.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails mSkuDetails;
    String mObfuscatedAccountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mParams.mObfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
