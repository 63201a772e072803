/*
 * Receives Firebase Cloud Messaging tokens and messages for the app. Each new token is stored in
 * the static mToken, which FCMSdk.getToken reads, and getToken can also fetch and store it on
 * demand. Each incoming message becomes a system notification. Tapping it opens the activity class
 * FCMSdk reports, with the message's data map passed as a string extra. Building that intent and
 * notification uses FCMSdk.getActivity(), so that activity must be available when a message
 * arrives.
 */
package com.garnoro.libfirebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMMessagingService extends FirebaseMessagingService
{
    public static final String TAG = "FCMMessagingService";
    /**
     * Shared token cache, empty until onNewToken or a successful getToken callback writes it;
     * whichever of the two runs last decides the value.
     */
    public static String mToken = "";
    /** Called when a new token for the default Firebase project is generated.
     */
    @Override
    public void onNewToken(String token)
    {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /** Called when message is received.
     *  - lets us handle the RemoteMessage however and whenever we want
     */
    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        Log.d(TAG, "From: " + message.getFrom());
        Log.d(TAG, "Message data: " + message.getData());
        // A data-only message has no notification part, so its body and title stay null.
        RemoteMessage.Notification notification = message.getNotification();
        String msgBody = notification == null ? null : notification.getBody();
        String msgTitle = notification == null ? null : notification.getTitle();
        Log.i(TAG, "Message Notification Body: " + msgBody);
        Log.i(TAG, "Message Notification Title: " + msgTitle);

        // Stays empty for a message with no data payload; otherwise it becomes the map's toString
        // form, such as "{type=2, id=7}".
        String exData = "";
        // Starts from a copy of the data map, so body and title replace any data keys with the
        // same names, and a null one removes its key.
        JSONObject jsonData = new JSONObject(message.getData());
        try {
            jsonData.put("body", msgBody);
            jsonData.put("title", msgTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int type = jsonData.optInt("type", 0);

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData().toString());
            exData = message.getData().toString();
        }

        // Title and body are passed on as they are, so a data-only message gives a notification
        // with no title or text.
        sendNotification(msgTitle, msgBody, exData);
    }


    // Only keeps the token locally.
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "Firebase sendRegistrationToServer() token=" + token);
        mToken = token;
    }


    private void sendNotification(String title, String msg, String exData)
    {
        Log.d(TAG, "sendNotification: title=" + title);
        // Every message uses this one fixed channel id, so they all share one channel and its user
        // settings.
        String CHANNEL_ID = "fcm_default_channel";

        Intent intent = new Intent(FCMSdk.getActivity(), FCMSdk.getActivityClass());
        // The receiving activity reads the data payload from the "exData" extra as a single
        // string, not as separate keys.
        intent.putExtra("exData", exData);
        // CLEAR_TOP closes any activities above the target activity if it is already in the task,
        // instead of starting another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_ONE_SHOT means this intent can fire only once; FLAG_UPDATE_CURRENT
        // gives a pending one this message's exData.
        PendingIntent pendingIntent = PendingIntent.getActivity(FCMSdk.getActivity(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(FCMSdk.getActivity(), CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Log.d(TAG, "hahahahah.");
            // The channel is created again for every message. An existing id keeps its importance
            // but takes the new name, so the channel's shown name follows the latest message
            // title.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Notification id 0 is reused, so each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    // -----------------------------------------------------------------------------------
    public static void getToken() {
        Log.d(TAG, "Firebase getToken()");

        // The token is fetched asynchronously, so mToken is not yet updated when getToken returns.
        // On failure it is only logged and mToken keeps its previous value.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        mToken = task.getResult();
                        Log.d(TAG, "Firebase Token: " + mToken);
                    }
                });

    }

    // 订阅 weather 主题
    public void subscribeWeather() {
        // The toast is shown from the completion callback, which runs on the main thread, and it
        // uses FCMSdk's activity as its context.
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "";
                        if (!task.isSuccessful()) {
                            msg = "fail";
                        }else
                            msg = "success";
                        Log.d(TAG, msg);
                        Toast.makeText(FCMSdk.getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
