/*
 * Stand-in for the Facebook SDK's exception (not served): carries the service's error message.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
