/*
 * Stand-in for Play Billing's consume listener (Play Billing is not served): told on the main
 * looper that a purchase was consumed.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
