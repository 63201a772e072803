/*
 * Checks SystemUtils, CustomFileUtils and HuskyUtils in the harness activity: shell output,
 * density conversion, saving a file and reading it back, JSON turned into a Bundle or a map, and
 * app icons.
 */
package com.garnoro.libhuskycom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.garnoro.GameHarness;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class UtilsTest extends GameHarness {

    @Test
    public void shellExecReturnsOutputThenErrors() throws Exception {
        File file = new File(activity.getFilesDir(), "lines.txt");
        Files.writeString(file.toPath(), "a\nb\n");
        // Standard output comes first with its line breaks dropped (a, b), then the error text for
        // the missing path.
        assertEquals("abcat: /missing: No such file or directory", SystemUtils.shellExec("cat " + file + " /missing"));
        // A command that cannot run gives an empty string.
        assertEquals("", SystemUtils.shellExec("/no/such/command"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dipAndPxRoundByTheDensity() {
        // hdpi is density 1.5, and both directions round to nearest: 3 * 1.5 = 4.5 gives 5, and 7
        // / 1.5 = 4.67 gives 5.
        assertEquals(5, SystemUtils.dip2px(3));
        assertEquals(5, SystemUtils.px2dip(7f));
    }

    @Test
    public void savedFileContentIsReadBackByName() {
        CustomFileUtils.saveFile(activity, "save.txt", "line1\nline2");
        // Each line read back ends in the two characters slash and n, the last line included; a
        // name never saved reads as empty.
        assertEquals("line1/nline2/n", CustomFileUtils.getFileContent(activity, "save.txt"));
        assertEquals("", CustomFileUtils.getFileContent(activity, "other.txt"));
    }

    @Test
    public void jsonConversionsKeepValueTypes() {
        // Numbers that fit an int come back as Integer and larger ones as Long; a nested object is
        // dropped.
        Bundle bundle = HuskyUtils.jsonToBundle("{\"b\":true,\"i\":3,\"l\":12345678901,\"d\":1.5,\"s\":\"x\",\"o\":{}}");
        assertTrue(bundle.getBoolean("b"));
        assertEquals(3, bundle.get("i"));
        assertEquals(12345678901L, bundle.get("l"));
        assertEquals(1.5, bundle.get("d"));
        assertEquals("x", bundle.get("s"));
        assertFalse(bundle.containsKey("o"));
        // Arrays take their elements' type: ints mixed with a decimal become double[], and numbers
        // mixed with strings are dropped.
        bundle = HuskyUtils.jsonToBundle("{\"i\":[1,2],\"d\":[1,2.5],\"s\":[\"x\"],\"m\":[1,\"x\"]}");
        assertArrayEquals(new int[]{1, 2}, bundle.getIntArray("i"));
        assertArrayEquals(new double[]{1, 2.5}, bundle.getDoubleArray("d"), 0);
        assertArrayEquals(new String[]{"x"}, bundle.getStringArray("s"));
        assertFalse(bundle.containsKey("m"));
        Map<String, Object> map = HuskyUtils.jsonToMap("{\"o\":{\"k\":1},\"n\":null}");
        assertTrue(map.get("o") instanceof JSONObject);
        assertEquals(JSONObject.NULL, map.get("n"));
        // Null, a top-level array, a leading space and broken JSON all give null from both
        // methods.
        for (String bad : new String[]{null, "[1]", " {}", "{bad"}) {
            assertNull(HuskyUtils.jsonToBundle(bad));
            assertNull(HuskyUtils.jsonToMap(bad));
        }

        // An unknown or null package gives no icon.
        assertNotNull(HuskyUtils.getAppIcon(activity, activity.getPackageName()));
        assertNull(HuskyUtils.getAppIcon(activity, "com.missing.app"));
        assertNull(HuskyUtils.getAppIcon(activity, null));
    }
}
