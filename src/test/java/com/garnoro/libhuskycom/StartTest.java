/*
 * Checks that SDKManager registers each SDK once per activity in a fixed order and forwards every
 * activity lifecycle callback to the registered SDKs. The test reads the manager's private sdkList
 * by reflection and appends a Recorder to it to observe the order of callbacks. Recreating the
 * activity in the same process shows the list rebuilt from scratch.
 */
package com.garnoro.libhuskycom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.garnoro.GameHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameHarness {

    /**
     * Appends a name per callback so the exact forwarding order can be compared. onActivityResult
     * also records its request code.
     */
    static class Recorder extends SDKBase {
        final List<String> calls = new ArrayList<>();
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onRestart() { calls.add("restart"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result" + requestCode); }
        @Override public void onNewIntent(Intent intent) { calls.add("newIntent"); }
        @Override public void onBackPressed() { calls.add("back"); }
        @Override public void onConfigurationChanged(Configuration newConfig) { calls.add("config"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("save"); }
        @Override public void onRestoreInstanceState(Bundle savedInstanceState) { calls.add("restore"); }
    }

    /**
     * Returns the manager's live list, so adding to it registers an SDK directly.
     */
    @SuppressWarnings("unchecked")
    private List<SDKBase> sdkList() {
        try {
            java.lang.reflect.Field field = SDKManager.class.getDeclaredField("sdkList");
            field.setAccessible(true);
            return (List<SDKBase>) field.get(SDKManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> sdkNames() {
        List<String> names = new ArrayList<>();
        for (SDKBase sdk : sdkList()) {
            names.add(sdk.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void registersEachSdkOnceAndHandsOnTheLifecycle() {
        List<String> sdks = List.of("IntentEntryOptions", "ImageCrop", "NativeApi", "BillingSDK", "FaceBookSdk",
                "FCMSdk", "AppsFlyerSDK", "IronSourceJSBridge", "Recorder");
        Recorder recorder = new Recorder();
        sdkList().add(recorder);
        // Eight SDKs in registration order, with the Recorder appended last.
        assertEquals(sdks, sdkNames());
        assertEquals(activity, SDKBase.getActivity());

        // A rotation is handled by the running activity, which registers nothing again.
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = rotated.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        // The framework calls onRestart before onStart, which is why the recorder sees "restart"
        // then "start".
        controller.pause().saveInstanceState(new Bundle()).stop().restart()
                .restoreInstanceState(new Bundle()).resume()
                .newIntent(new Intent()).configurationChange(rotated);
        assertEquals(sdks, sdkNames());
        activity.onActivityResult(7, 0, null);
        activity.onBackPressed();
        controller.destroy();
        // onActivityResult and onBackPressed, called on the activity, are forwarded as well, the
        // result with its request code 7.
        assertEquals(List.of("pause", "save", "stop", "restart", "start", "restore", "resume", "newIntent", "config", "result7", "back", "destroy"), recorder.calls);

        // A new activity in the same process registers a new set of SDKs, each once.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Exactly the eight SDKs appear with the Recorder gone, so the list is rebuilt for the new
        // activity rather than extended.
        assertEquals(sdks.subList(0, 8), sdkNames());
    }
}
