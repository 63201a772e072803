/*
 * Stand-in for the Facebook SDK's login behavior (not served): which way a login is asked for.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY,
    NATIVE_WITH_FALLBACK,
    KATANA_ONLY,
    WEB_ONLY,
    WEB_VIEW_ONLY,
    DIALOG_ONLY,
    DEVICE_AUTH
}
