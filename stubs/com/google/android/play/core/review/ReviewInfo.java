/*
 * Stand-in for the Play Store's in-app review token (not served).
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
}
