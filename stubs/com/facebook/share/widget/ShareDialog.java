/*
 * Stand-in for the Facebook SDK's share dialog (not served): it shows link and photo content by
 * starting the Facebook share activity for result, and hands the result the Facebook app returns
 * to the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    private static final int REQUEST_CODE = 0xFB02;
    private static final String ACTION_SHARE = "com.facebook.SHARE";

    /**
     * The activity is ignored, unlike in the SDK; each show here is given the activity instead.
     */
    public ShareDialog(Activity activity) {
    }

    /**
     * Link and photo content always count as showable, whereas the SDK checks, and photos need the
     * installed Facebook app.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(CallbackManager.EXTRA_ERROR);
                if (error == null && resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (error == null && resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException(error != null ? error : "result code " + resultCode));
                }
            }
        });
    }

    public void show(Activity activity, ShareLinkContent content) {
        start(activity, new Intent(ACTION_SHARE).putExtra("link", content.getContentUrl().toString()));
    }

    public void show(Activity activity, SharePhotoContent content) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
        }
        start(activity, new Intent(ACTION_SHARE).putParcelableArrayListExtra("photos", bitmaps));
    }

    private void start(Activity activity, Intent intent) {
        activity.startActivityForResult(intent.setClassName(activity, "com.facebook.FacebookActivity"), REQUEST_CODE);
    }
}
