/*
 * Stand-in for Play Billing's product details (Play Billing is not served): a product of the
 * stand-in's catalogue, its sku and its sku type.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() {
        return mSku;
    }
}
