/*
 * Stand-in for ironSource's error (the SDK is not served): the reason the IronSource stand-in gives
 * a failed load or show; its text is the message.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String mMessage;

    public IronSourceError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
