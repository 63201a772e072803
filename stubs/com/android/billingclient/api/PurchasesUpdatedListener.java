/*
 * Stand-in for Play Billing's purchase listener (Play Billing is not served): told on the main
 * looper how a purchase flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
