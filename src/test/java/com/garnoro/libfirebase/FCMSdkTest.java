/*
 * Robolectric tests that drive the Firebase wrappers through a running game activity: analytics
 * and crash reporting, the messaging token, push notifications, performance traces and dynamic
 * invite links. Each test checks what reached the Firebase log tags, the notification manager or
 * the started intents. Most tests call ready() before touching the SDKs. The helpers shared() and
 * push() turn a share or an incoming message into the single value the test asserts on.
 */
package com.garnoro.libfirebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.garnoro.GameHarness;
import com.garnoro.libhuskycom.AnalyticsManager;
import com.garnoro.libhuskycom.AppActivity;
import com.garnoro.libhuskycom.ShareManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FCMSdkTest extends GameHarness {
    /**
     * The percent-encoded link parameter of this dynamic link is the deep link that the invite
     * tests expect ShareManager to hand back.
     */
    static final String LINK = "https://garnoro.page.link/?link=https%3A%2F%2Fgarnoro.com%2Fi%3Fu%3D7&apn=x";
    /**
     * Keys and values are single-quoted, so the share code's JSON parsing has to accept that form.
     * The same fields feed both the short-link share and the long-link share expected further
     * down.
     */
    static final String JSON = "{'uriPrefix':'https://garnoro.page.link','deepLink':'https://garnoro.com/i',"
            + "'fallbackLink':'https://garnoro.com','shareTitle':'Play','socialTitle':'Garnoro',"
            + "'socialDesc':'Fun','iosBundleID':'com.i','appStoreID':'12'}";

    /**
     * Idles so the posted share runs, then takes the next started activity and requires it to be a
     * chooser. It returns the EXTRA_TEXT of the wrapped intent, which the shares fill as title,
     * newline, link.
     */
    static String shared() {
        idle();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void analyticsReachFirebase() {
        ready();
        // The event logged while collection is off never appears, yet both the off and on toggles
        // are forwarded to Analytics and Crashlytics alike.
        AnalyticsManager.setEnable(false);
        AnalyticsManager.logEvent("off", "{}");
        AnalyticsManager.setEnable(true);
        AnalyticsManager.setUserID("u7");
        AnalyticsManager.addUserValue("vip", "2");
        AnalyticsManager.logEvent("level", "{\"n\":3}");
        // "[3]" is not a JSON object, and "bad" is missing from the expected list, so such a
        // payload is dropped. The exception report reaches only Crashlytics, as a Throwable
        // carrying the message.
        AnalyticsManager.logEvent("bad", "[3]");
        AnalyticsManager.reportException("js", "boom");
        assertEquals(List.of("setAnalyticsCollectionEnabled false", "setAnalyticsCollectionEnabled true",
                "setUserId u7", "setUserProperty vip 2", "logEvent level Bundle[{n=3}]"), logs("FirebaseAnalytics"));
        assertEquals(List.of("setCrashlyticsCollectionEnabled false", "setCrashlyticsCollectionEnabled true",
                "setUserId u7", "setCustomKey vip 2", "recordException java.lang.Throwable: boom"),
                logs("FirebaseCrashlytics"));
    }

    @Test
    public void tokenFetchedAtStartThenRefreshed() {
        // Clearing the static token forces a fresh fetch when the activity is launched with no
        // intent.
        setStatic(FCMMessagingService.class, "mToken", "");
        launch(null);
        ready();
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), FCMSdk.getToken());
        assertTrue(FCMSdk.getToken().length() > 0);
        // A separately set up service instance replaces the token that FCMSdk returns, because the
        // token lives in a static field rather than per instance.
        Robolectric.setupService(FCMMessagingService.class).onNewToken("t2");
        assertEquals("t2", FCMSdk.getToken());
    }

    /**
     * Extras come as alternating key and value pairs, so an odd count throws on extras[i + 1].
     * Keys under gcm.notification form the notification part and the rest are data. The
     * notification is read back at id 0, so every push is expected to post under that id.
     */
    static Notification push(FCMMessagingService service, String... extras) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        return shadowOf(service.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void pushPostsNotificationThatOpensTheGame() {
        ready();
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        Notification n = push(service, "from", "42", "gcm.notification.title", "Hi", "gcm.notification.body", "Gift", "type", "2");
        assertEquals("Hi", shadowOf(n).getContentTitle());
        assertEquals("Gift", shadowOf(n).getContentText());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        // Only the data entry "type" reaches exData, in Map.toString form. The sender "from" and
        // the notification keys are left out.
        assertEquals("{type=2}", open.getStringExtra("exData"));
        service.subscribeWeather();
        idle();
        // The success toast shows only after idle lets the subscription's completion run.
        assertEquals(List.of("subscribeToTopic weather"), logs("FirebaseMessaging"));
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNotificationCarriesItsOwnData() {
        ready();
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        Notification n = push(service, "gcm.notification.title", "A", "gcm.notification.body", "1");
        // A message with no data entries gives an empty exData, not null.
        assertEquals("", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("exData"));
        n = push(service, "gcm.notification.title", "B", "gcm.notification.body", "2", "id", "5");
        // The second push reuses id 0, so the manager still holds one notification. That
        // notification now carries B's own data rather than the first message's.
        assertEquals(1, shadowOf(service.getSystemService(NotificationManager.class)).size());
        assertEquals("B", shadowOf(n).getContentTitle());
        assertEquals("{id=5}", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("exData"));
        // A data-only message has no notification part.
        n = push(service, "id", "6");
        // Even without title or body a notification is still posted, and it carries the data.
        assertEquals("{id=6}", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("exData"));
    }

    @Test
    public void tracesLogWhenStoppedOrDestroyed() {
        ready();
        FCMSdk.startTrace("load");
        FCMSdk.traceAttribute("load", "map", "m1");
        // SystemClock.sleep advances Robolectric's clock, so the trace measures exactly 250 ms.
        SystemClock.sleep(250);
        FCMSdk.stopTrace("load");
        FCMSdk.startTrace("fight");
        // Destroying the activity stops the trace still running. "fight" logs 0 ms because no time
        // passed.
        controller.pause().stop().destroy();
        assertEquals(List.of("stop load 250ms {map=m1}", "stop fight 0ms {}"), logs("FirebasePerformance"));
    }

    @Test
    public void restartedTraceIsOneTraceAndUnknownStopIsIgnored() {
        ready();
        FCMSdk.startTrace("load");
        FCMSdk.traceAttribute("load", "a", "1");
        SystemClock.sleep(100);
        // Starting "load" again restarts the same trace: there is one stop entry, 0 ms measured
        // from the restart, and the earlier attribute is kept. The repeated stop and the stop of
        // an unknown name log nothing.
        FCMSdk.startTrace("load");
        FCMSdk.stopTrace("load");
        FCMSdk.stopTrace("load");
        FCMSdk.stopTrace("none");
        assertEquals(List.of("stop load 0ms {a=1}"), logs("FirebasePerformance"));
    }

    @Test
    public void deepLinkFromTheOpeningIntent() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        ready();
        assertEquals("https://garnoro.com/i?u=7", ShareManager.nativeGetFirebaseInviteLink());
    }

    @Test
    public void aNewIntentsLinkIsReadOnResumeAndKept() {
        ready();
        assertEquals("", ShareManager.nativeGetFirebaseInviteLink());
        // The link from a new intent is read on resume. A later intent without data leaves the
        // stored link in place.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).resume();
        idle();
        controller.pause().newIntent(new Intent()).resume();
        idle();
        assertEquals("https://garnoro.com/i?u=7", ShareManager.nativeGetFirebaseInviteLink());
    }

    @Test
    public void shareOpensTheChooserWithTheLink() {
        ready();
        ShareManager.nativeFirebaseShared(JSON);
        // The server-shortened link is the prefix followed by a word-character path.
        assertTrue(shared().matches("Play\nhttps://garnoro\\.page\\.link/\\w+"));
        new FirebaseDynamicLink().shareLongLink(activity, JSON);
        // The long link is built locally: the app package becomes apn, fallbackLink becomes afl,
        // the iOS bundle and store IDs become ibi and isi, and the social title and description
        // become st and sd, with amv 0 and imv 1.0.1 fixed.
        assertEquals("Play\nhttps://garnoro.page.link/?link=https%3A%2F%2Fgarnoro.com%2Fi&apn=com.garnoro.game"
                + "&afl=https%3A%2F%2Fgarnoro.com&amv=0&ibi=com.i&isi=12&imv=1.0.1&st=Garnoro&sd=Fun", shared());
        new FirebaseDynamicLink().shareSimpleLink(activity, "{'uriPrefix':'https://g.page.link','deepLink':'https://g.com'}");
        // With only a prefix and deep link, the title is empty, so the text starts with the
        // newline. ibi stays as an empty parameter, while afl, isi, st and sd are left out.
        assertEquals("\nhttps://g.page.link/?link=https%3A%2F%2Fg.com&apn=com.garnoro.game&ibi=", shared());
    }
}
