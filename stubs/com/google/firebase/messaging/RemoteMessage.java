/*
 * Stand-in for a Firebase Cloud Messaging message (not served), built from the extras the FCM
 * service delivers: "from", the notification as "gcm.notification.title" and
 * "gcm.notification.body", and every other key that does not start with "gcm." or "google." as
 * the data map.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle mExtras;

    public RemoteMessage(Bundle extras) {
        mExtras = extras;
    }

    public String getFrom() {
        return mExtras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mExtras.keySet()) {
            if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, mExtras.getString(key));
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (!mExtras.containsKey("gcm.notification.title") && !mExtras.containsKey("gcm.notification.body")) {
            return null;
        }
        return new Notification(mExtras.getString("gcm.notification.title"), mExtras.getString("gcm.notification.body"));
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
