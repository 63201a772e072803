/*
 * Stand-in for Play Billing's product query listener (Play Billing is not served): told on the
 * main looper which products of the stand-in's catalogue matched.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
