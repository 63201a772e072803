/*
 * Stand-in for Play Billing's account identifiers of a purchase (Play Billing is not served): the
 * obfuscated account id that the purchase flow was given.
 */
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String mObfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        mObfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }
}
