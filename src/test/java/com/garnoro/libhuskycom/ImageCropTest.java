/*
 * Robolectric tests of the photo picker, camera, crop and compression paths reached through
 * NativeApi. They check the request codes of the started activities, the JPEG files written and
 * the script callbacks sent to the game. image() writes a small bitmap fixture and isJpeg() checks
 * a file's leading JPEG marker.
 */
package com.garnoro.libhuskycom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.garnoro.GameHarness;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Native graphics mode makes Bitmap really encode and decode image data, which the JPEG and
 * file-size checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest extends GameHarness {

    /**
     * Sets one pixel per column to a varying colour, so the output is not uniform and the
     * compression quality changes its size. Parent directories are created first so the stream can
     * open.
     */
    private static File image(File file, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64; i++) {
            bitmap.setPixel(i, (i * 7) % 64, 0xff000000 | i * 0x030507);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /**
     * JPEG files begin with the FF D8 start-of-image marker. A file of two bytes or fewer is
     * rejected.
     */
    private static boolean isJpeg(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return bytes.length > 2 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xd8;
    }

    @Test
    public void photoWithoutCropIsSavedAndCalledBackOnce() throws Exception {
        ready();
        File dir = activity.getFilesDir();
        // The final 0 asks for no crop, as opposed to the 1 passed for the camera test.
        NativeApi.openNativePhoto("photoCb", dir.getPath(), "out.jpg", 0);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ImageCrop.PHOTOZOOM, pick.requestCode);

        Uri picked = Uri.fromFile(image(new File(dir, "src.png"), Bitmap.CompressFormat.PNG));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The same result is delivered twice, yet exactly one script follows, so a repeated result
        // adds no second callback.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(isJpeg(new File(dir, "out.jpg")));
        assertEquals(1, scripts().size());
        // Each slash appears as \\/ because JSON writes / as \/ and the script wrapper then
        // doubles the backslash.
        assertScript("\"type\":\"photoCb\",\"msg\":\"" + dir.getPath().replace("/", "\\\\/") + "\\\\/out.jpg\"");
    }

    @Test
    public void cameraWithCropAndCancel() throws Exception {
        ready();
        File dir = activity.getFilesDir();
        NativeApi.openNativeCamera("camCb", dir.getPath(), "crop.jpg", 1);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture is read from CropImage/temp.jpg under external storage, so the test places
        // the "photo" there before the camera returns.
        File cropDir = new File(Environment.getExternalStorageDirectory(), "CropImage");
        image(new File(cropDir, "temp.jpg"), Bitmap.CompressFormat.JPEG);
        // A cancelled capture sends no callback and starts no crop.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(scripts().isEmpty());
        // An OK result with null data still leads to the crop, because the photo is taken from the
        // temp file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(ImageCrop.PHOTORESOULT, crop.requestCode);
        // The crop result is read from CropImage under the requested name and written into the
        // destination directory.
        image(new File(cropDir, "crop.jpg"), Bitmap.CompressFormat.JPEG);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(isJpeg(new File(dir, "crop.jpg")));
        assertEquals(1, scripts().size());
        assertScript("camCb");
    }

    @Test
    public void anUndecodableImageWritesAndReportsNothing() throws Exception {
        ready();
        File dir = activity.getFilesDir();
        File text = new File(dir, "notes.txt");
        Files.writeString(text.toPath(), "not an image");
        NativeApi.openNativePhoto("photoCb", dir.getPath(), "out.jpg", 0);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Text data cannot be decoded, so no output file is written and no callback is sent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertFalse(new File(dir, "out.jpg").exists());
        assertTrue(scripts().isEmpty());
        NativeApi.compressImage(text.getPath(), new File(dir, "c.jpg").getPath(), 0.5f);
        assertFalse(new File(dir, "c.jpg").exists());
    }

    @Test
    public void compressImageWritesAJpegAtTheGivenQuality() throws Exception {
        File src = image(new File(activity.getFilesDir(), "big.png"), Bitmap.CompressFormat.PNG);
        File low = new File(activity.getFilesDir(), "low.jpg");
        File high = new File(activity.getFilesDir(), "high.jpg");
        // Quality is a fraction, so 0.1 must give a smaller JPEG than 0.95 for the same source.
        NativeApi.compressImage(src.getPath(), low.getPath(), 0.1f);
        NativeApi.compressImage(src.getPath(), high.getPath(), 0.95f);
        assertTrue(isJpeg(low) && isJpeg(high));
        assertTrue(low.length() < high.length());
    }
}
