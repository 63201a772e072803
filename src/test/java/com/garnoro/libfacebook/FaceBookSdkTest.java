/*
 * Tests FaceBookSdk through the Facebook classes used here, whose helpers build login results and
 * errors and register Graph profiles. Each test starts logged out with the script ready. Login and
 * share start activities, and their results are fed back through the shadow activity, then looked
 * for among the scripts. The tests also cover settings checks, user info that needs both a token
 * and a profile, app events logged under AppEventsLogger.TAG, and where openFBUrl sends the user.
 */
package com.garnoro.libfacebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.garnoro.GameHarness;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class FaceBookSdkTest extends GameHarness {

    @Before
    public void loggedOut() {
        // Logging out before ready() keeps a token from an earlier test from changing what login
        // does.
        FaceBookSdk.logout();
        ready();
    }

    private void result(Intent started, int code, Intent data) {
        // Delivers the result for the intent that was started; idle then runs whatever the SDK
        // posted in reply.
        shadowOf(activity).receiveResult(started, code, data);
        idle();
    }

    private Intent login(String cbType) {
        FaceBookSdk.login(cbType);
        idle();
        // null when the SDK started no activity, as happens with a still valid token.
        return nextStartedActivity();
    }

    private void loginAs(String user, long expiresIn) {
        FaceBookSdk.logout();
        // Logging out first makes login start a new flow. The token is "t" plus the user id, and a
        // negative expiresIn gives an expired token.
        result(login("fb"), RESULT_OK, LoginManager.resultIntent("t" + user, user, "app", expiresIn));
    }

    private static void assertShareResult(int result) {
        // The share result sits inside a single-quoted string in the script, so its quotes reach
        // the log escaped with a backslash.
        assertScript("result\\':\\'" + result);
    }

    @Test
    public void login() {
        Intent login = login("fb");
        assertEquals("com.facebook.LOGIN", login.getAction());
        // One started login takes three results in turn. A cancel gives code 1 Login-Cancelled, an
        // error intent gives code 1 Login-error, and a valid result gives code 0 with the token
        // and user id.
        result(login, RESULT_CANCELED, null);
        assertScript("{\"code\":1,\"message\":\"Login-Cancelled\",\"type\":\"fb\"}");
        result(login, RESULT_OK, CallbackManager.errorIntent("denied"));
        assertScript("{\"code\":1,\"message\":\"Login-error\"");
        result(login, RESULT_OK, LoginManager.resultIntent("tok", "u1", "app", 3600));
        assertScript("{\"code\":0,\"token\":\"tok\",\"userId\":\"u1\"");
        assertTrue(FaceBookSdk.getCurrentAccessTokenInfo().contains("\"token\":\"tok\""));

        int sent = scripts().size();
        FaceBookSdk.retrieveLoginStatus();
        // With a valid token, retrieveLoginStatus sends exactly one script, and login starts no
        // activity but replies with the status under the type it was given.
        assertEquals(sent + 1, scripts().size());
        assertNull(login("again"));
        assertScript("\"isExpired\":false,\"type\":\"again\"}");

        FaceBookSdk.logout();
        assertEquals("", FaceBookSdk.getCurrentAccessTokenInfo());
        assertNotNull(login("fb"));
    }

    @Test
    public void settings() {
        FaceBookSdk.setDefaultAudience("only_me");
        FaceBookSdk.setDefaultAudience("none");
        // Unknown values are ignored: "none" leaves only_me in place, and lower-case web_only is
        // not accepted.
        assertEquals("only_me", FaceBookSdk.getDefaultAudience());
        FaceBookSdk.setLoginBehavior("WEB_ONLY");
        FaceBookSdk.setLoginBehavior("web_only");
        assertEquals("WEB_ONLY", FaceBookSdk.getLoginBehavior());
        FaceBookSdk.setAuthType("reauthorize");
        assertEquals("reauthorize", FaceBookSdk.getAuthType());
    }

    @Test
    public void requestUserInfo() throws Exception {
        GraphRequest.registerUserProfile("u7", new JSONObject(
                "{\"id\":\"u7\",\"name\":\"Ann\",\"gender\":\"female\",\"picture\":{\"data\":{\"url\":\"pic7\"}}}"));
        loginAs("u7", 3600);
        FaceBookSdk.requestUserInfo();
        // The nested picture.data.url comes back flattened into url.
        assertScript("{\"id\":\"u7\",\"name\":\"Ann\",\"gender\":\"female\",\"url\":\"pic7\",\"type\":\"fb\"}");
    }

    @Test
    public void share() throws Exception {
        FaceBookSdk.share("{\"shareType\":0,\"shareUrl\":\"https://facebook.com/g\",\"imgPath\":\"\"}");
        Intent link = nextStartedActivity();
        // A link share (type 0) starts an activity carrying the URL, and an OK result reports 1.
        assertEquals("https://facebook.com/g", link.getStringExtra("link"));
        result(link, RESULT_OK, null);
        assertShareResult(1);

        File png = new File(activity.getCacheDir(), "s.png");
        png.createNewFile();
        String photo = "{\"shareType\":2,\"shareUrl\":\"\",\"imgPath\":\"" + png + "\"}";
        FaceBookSdk.share(photo);
        Intent dialog = nextStartedActivity();
        // For a photo share (type 2), a cancel reports 2 and an error result reports 3.
        result(dialog, RESULT_CANCELED, null);
        assertShareResult(2);
        result(dialog, RESULT_OK, CallbackManager.errorIntent("failed"));
        assertShareResult(3);

        png.delete();
        int sent = scripts().size();
        FaceBookSdk.share(photo);
        // With the image file gone, a photo share starts nothing and sends no script.
        assertNull(nextStartedActivity());
        assertEquals(sent, scripts().size());
    }

    @Test
    public void appEvents() {
        FaceBookSdk.logCompleteTutorialEvent(true);
        FaceBookSdk.logCompleteRegistrationEvent("email");
        FaceBookSdk.logCompletePurchaseEvent("{\"price\":5,\"currency\":\"USD\",\"contentId\":7,\"content\":\"gems\",\"sum\":10}");
        FaceBookSdk.logCompleteCustomizeEvent("level_up", "{\"level\":3}");
        // Each entry is the event name and its sorted parameters. Success true is logged as 1, and
        // the purchase also adds content type product.
        assertEquals(List.of("fb_mobile_tutorial_completion {fb_success=1}",
                "fb_mobile_complete_registration {fb_registration_method=email}",
                "purchase 5 USD {ValueToSum=10, fb_content=gems, fb_content_id=7, fb_content_type=product, fb_currency=USD}",
                "level_up {level=3}"), logs(AppEventsLogger.TAG));
    }

    @Test
    public void openFBUrl() {
        FaceBookSdk.openFBUrl("https://example.com/garnoro", "123");
        idle();
        // A URL outside Facebook's site opens nothing, and a Facebook URL opens as is while the
        // Facebook app is absent.
        assertNull(nextStartedActivity());
        FaceBookSdk.openFBUrl("https://www.facebook.com/garnoro", "123");
        idle();
        assertEquals("https://www.facebook.com/garnoro", nextStartedActivity().getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).installPackage(app);
        FaceBookSdk.openFBUrl("https://www.facebook.com/garnoro", "123");
        idle();
        // With the app installed, the page id replaces the URL with the app's page URI.
        assertEquals("fb://page/123", nextStartedActivity().getDataString());
    }

    @Test
    public void expiredTokenIsNotActive() {
        loginAs("u8", -1);
        assertTrue(FaceBookSdk.getCurrentAccessTokenInfo().contains("\"isExpired\":true"));
        int sent = scripts().size();
        FaceBookSdk.retrieveLoginStatus();
        // An expired token sends no login status, and login starts a new flow.
        assertEquals(sent, scripts().size());
        assertNotNull(login("fb"));
    }

    @Test
    public void userInfoNeedsTokenAndProfile() throws Exception {
        GraphRequest.registerUserProfile("u9", new JSONObject("{\"id\":\"u9\",\"name\":\"Bo\",\"gender\":\"male\"}"));
        loginAs("u9", 3600);
        FaceBookSdk.requestUserInfo();
        assertScript("{\"id\":\"u9\",\"name\":\"Bo\",\"gender\":\"male\",\"type\":\"fb\"}");

        GraphRequest.registerUserProfile("u10", new JSONObject("{\"id\":\"u10\",\"name\":\"Cy\"}"));
        loginAs("u10", 3600);
        FaceBookSdk.requestUserInfo();
        // u10's profile has no gender, and running the queued work then throws.
        assertThrows(RuntimeException.class, GameHarness::idle);

        loginAs("nobody", 3600);
        int sent = scripts().size();
        FaceBookSdk.requestUserInfo();
        FaceBookSdk.logout();
        login("fb");
        FaceBookSdk.requestUserInfo();
        // No script is sent for a user without a registered profile, nor after a login that got no
        // result.
        assertEquals(sent, scripts().size());
    }

    @Test
    public void disabledFacebookAppOpensTheUrl() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = new ApplicationInfo();
        // A disabled Facebook app counts as absent, so the web URL opens.
        app.applicationInfo.enabled = false;
        shadowOf(activity.getPackageManager()).installPackage(app);
        FaceBookSdk.openFBUrl("https://www.facebook.com/garnoro", "123");
        idle();
        assertEquals("https://www.facebook.com/garnoro", nextStartedActivity().getDataString());
    }

    @Test
    public void eventsWithBadArguments() {
        FaceBookSdk.logCompletePurchaseEvent("{\"price\":5,\"currency\":\"USD\"}");
        FaceBookSdk.logCompleteCustomizeEvent("opened", "level=3");
        // A purchase without content fields logs nothing, and non-JSON custom parameters log the
        // event with none; an unknown currency code throws.
        assertEquals(List.of("opened {}"), logs(AppEventsLogger.TAG));
        assertThrows(IllegalArgumentException.class,
                () -> FaceBookSdk.logCompletePurchaseEvent("{\"price\":5,\"currency\":\"XYZ\",\"contentId\":7,\"content\":\"g\",\"sum\":5}"));
    }
}
