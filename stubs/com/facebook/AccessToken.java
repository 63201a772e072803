/*
 * Stand-in for the Facebook SDK's access token (not served): a token string with its user id,
 * application id, source and expiry, and the current token that a login sets and logOut clears.
 */
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mApplicationId;
    private final String mUserId;
    private final String mSource;
    private final Date mExpires;

    public AccessToken(String token, String applicationId, String userId, String source, Date expires) {
        mToken = token;
        mApplicationId = applicationId;
        mUserId = userId;
        mSource = source;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public static boolean isCurrentAccessTokenActive() {
        return sCurrent != null && !sCurrent.isExpired();
    }

    public String getToken() {
        return mToken;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getUserId() {
        return mUserId;
    }

    /** How the token was obtained: the login behavior in effect when the login returned it. */
    public String getSource() {
        return mSource;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
