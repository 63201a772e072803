/*
 * Stand-in for the Facebook SDK's sharer (not served): only the result type a share callback gets.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
