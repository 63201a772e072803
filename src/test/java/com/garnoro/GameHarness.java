/*
 * Base for Robolectric tests that launch AppActivity the way a fresh process would. Before each
 * test, launch resets chosen static singletons by reflection, registers the media content provider
 * and the advertising-id service, and builds the activity through setup. After each test the
 * activity is torn down, unless the test already destroyed it. Scripts sent to the JS engine are
 * read back as log entries under the bridge's tag, after the main looper has been drained.
 */
package com.garnoro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.garnoro.libhuskycom.AnalyticsManager;
import com.garnoro.libhuskycom.AppActivity;
import com.garnoro.libhuskycom.NativeCallback;
import com.garnoro.libhuskycom.SDKManager;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the game's activity under Robolectric as Android would, with the device's media
 * provider and advertising-id service, and reads the scripts that reached the JS engine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launchActivity() {
        launch(null);
    }

    @After
    public void destroyActivity() {
        // A test that already destroyed the activity, such as BillingTest.lifecycle, is not driven
        // through pause, stop and destroy again.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts a new activity (a new process's singletons) for the given intent. */
    protected AppActivity launch(Intent intent) {
        // On the first launch activity is null, so nothing is torn down.
        if (activity != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Clearing these statics lets the next setup build new singletons and start with the
        // script not ready; otherwise state from the previous launch would carry over.
        setStatic(SDKManager.class, "mInstace", null);
        setStatic(AnalyticsManager.class, "mInstance", null);
        setStatic(NativeCallback.class, "sbJSReadyed", false);
        // These are registered before setup, so anything the activity binds or queries while
        // starting finds them.
        registerDeviceServices();
        // setup() runs create, start, postCreate, resume and visible; a null intent gives the
        // default launch intent.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    public static void registerDeviceServices() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Intent adIntent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // The intent matches the action and package that AdvertisingIdClient binds with, so that
        // bind resolves to this service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                adIntent, new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdService());
    }

    /** The game's script has loaded. */
    protected void ready() {
        NativeCallback.JavaScriptReadyed();
        idle();
    }

    protected static void idle() {
        // Runs every task already queued on the main looper; reading logs without it can miss work
        // that is still queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> scripts() {
        idle();
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** The messages logged under this tag, in order. */
    public static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    protected static void assertScript(String fragment) {
        List<String> scripts = scripts();
        // The failure message lists every script seen, to show what arrived instead.
        assertTrue(fragment + " not in " + scripts, scripts.stream().anyMatch(s -> s.contains(fragment)));
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Object getStatic(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an AssertionError rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    protected static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
