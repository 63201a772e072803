/*
 * Stand-in for Firebase Cloud Messaging's service (not served): a plain Service whose callbacks do
 * nothing until overridden. With no FCM server here, a test plays its part by calling them.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
