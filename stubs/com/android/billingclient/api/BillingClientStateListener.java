/*
 * Stand-in for Play Billing's connection listener (Play Billing is not served): told on the main
 * looper when the stand-in's connection is set up.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
