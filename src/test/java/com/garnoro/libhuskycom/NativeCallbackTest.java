/*
 * Tests that NativeCallback sends nothing before the game is ready, and that after ready() it
 * builds JSON, escapes it for a single-quoted nativeApi.javaCallback call and runs it. Other tests
 * check that an intent's exData is handed to the game as a laundchOption callback, both at launch
 * and on later intents.
 */
package com.garnoro.libhuskycom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garnoro.GameHarness;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class NativeCallbackTest extends GameHarness {

    @Test
    public void sendsNothingBeforeReadyThenEscapesOnTheGLThread() throws Exception {
        NativeCallback.callbackJavaScript("early", "lost");
        NativeCallback.callbackJavaScriptWithObject("early", new JSONObject());
        // Calls made before ready are dropped, not queued for later.
        assertTrue(scripts().isEmpty());

        ready();
        NativeCallback.callbackJavaScript("t", "it's a \\ path");
        NativeCallback.callbackJavaScriptWithObject("o", new JSONObject().put("k", "v'"));
        // Nothing is logged under evalString.
        assertTrue(ShadowLog.getLogsForTag("evalString").isEmpty());
        // The message is JSON-escaped and then escaped again for the single-quoted script. So a
        // quote becomes \' and one backslash becomes four. "type" is added after the object's own
        // keys.
        assertEquals(List.of("nativeApi.javaCallback('{\"type\":\"t\",\"msg\":\"it\\'s a \\\\\\\\ path\"}')",
                "nativeApi.javaCallback('{\"k\":\"v\\'\",\"type\":\"o\"}')"), scripts());
    }

    @Test
    public void handsLaunchOptionsToTheGame() {
        launch(new Intent(Intent.ACTION_MAIN).putExtra("exData", "{type=2}"));
        // The launch option is held until the game is ready, then sent once.
        assertTrue(scripts().isEmpty());
        ready();
        assertEquals(List.of("nativeApi.javaCallback('{\"type\":\"laundchOption\",\"msg\":\"{type=2}\"}')"), scripts());

        controller.newIntent(new Intent());
        // An intent without exData sends nothing, so only the second intent adds a script.
        controller.newIntent(new Intent().putExtra("exData", "{id=7}"));
        assertEquals(2, scripts().size());
        assertTrue(scripts().get(1).contains("{id=7}"));
    }
}
