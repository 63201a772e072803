/*
 * Builds Firebase dynamic links from a JSON config and hands them to the system share sheet. Each
 * share method first parses the JSON with DynamicLinkConfg.parseJsonCfg, so bad JSON gives empty
 * settings rather than an exception at that step. The simple and long variants build the link
 * locally and share it at once. The short variant sends a request to Firebase and shares only from
 * its completion callback, and only if the request succeeds. Both the simple and long variants put
 * deepLink and uriPrefix into the link. The long form adds fallback, minimum versions, the App
 * Store id and the social preview fields.
 */
package com.garnoro.libfirebase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class FirebaseDynamicLink {
    private String TAG = "FireBaseShared DL";

    public Uri createSimpleLink(Activity activity, DynamicLinkConfg dynamicLinkCfg) {
        // Built locally with no network call; the result is a long URL that carries the parameters
        // as query values.
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(dynamicLinkCfg.deepLink))
                .setDomainUriPrefix(dynamicLinkCfg.uriPrefix)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder().build() )
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder(dynamicLinkCfg.iosBundleID ).build())
                .buildDynamicLink()
                .getUri();
    }

    public Uri createLongLink(Activity activity, DynamicLinkConfg dynamicLinkCfg) {
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(dynamicLinkCfg.deepLink))
                .setDomainUriPrefix(dynamicLinkCfg.uriPrefix)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(activity.getPackageName())
                                .setFallbackUrl(Uri.parse(dynamicLinkCfg.fallbackLink))
                                .setMinimumVersion(0)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder(dynamicLinkCfg.iosBundleID )
                                .setAppStoreId(dynamicLinkCfg.appStoreID)
                                .setMinimumVersion("1.0.1")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle( dynamicLinkCfg.socialTitle )
                                .setDescription(dynamicLinkCfg.socialDesc)
                                .build())
                .buildDynamicLink()
                .getUri();
    }

    public void createShortLink(Activity activity, DynamicLinkConfg dynamicLinkCfg) {

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(dynamicLinkCfg.fallbackLink))
                .setDomainUriPrefix(dynamicLinkCfg.uriPrefix)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(activity.getPackageName())
                                .setFallbackUrl(Uri.parse(dynamicLinkCfg.fallbackLink))
                                .setMinimumVersion(21)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder(dynamicLinkCfg.iosBundleID)
                                .setAppStoreId(dynamicLinkCfg.appStoreID)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(dynamicLinkCfg.socialTitle)
                                .setDescription(dynamicLinkCfg.socialDesc)
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener( activity,
                        new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                // When the request fails, nothing is logged or shared, and the
                                // caller is not told.
                                if (task.isSuccessful()) {
                                    Uri shortLink = task.getResult().getShortLink();
                                    Log.i(TAG, "生成的短动态链接: " + shortLink.toString());
                                    Log.i(TAG, "生成的短动态预览链接: " + task.getResult().getPreviewLink());

                                    // The share title comes from the same config that built the
                                    // link.
                                    shareDynamicLink(activity, dynamicLinkCfg.shareTitle, shortLink);
                                }
                            }
                        });
    }

    // 分享Dynamic Link
    public void shareSimpleLink(Activity activity, String jsonCfg){
        DynamicLinkConfg dyCfg = DynamicLinkConfg.parseJsonCfg(jsonCfg);
        Uri link = createSimpleLink(activity, dyCfg);
        Log.i(TAG, "生成的默认动态链接: " + link.toString());
        shareDynamicLink(activity, dyCfg.shareTitle, link);
    }

    // 分享Dynamic Link
    public void shareLongLink(Activity activity, String jsonCfg){
        DynamicLinkConfg dyCfg = DynamicLinkConfg.parseJsonCfg(jsonCfg);
        Uri link = createLongLink(activity, dyCfg);
        Log.i(TAG, "生成的长动态链接: " + link.toString());
        shareDynamicLink(activity, dyCfg.shareTitle, link);
    }

    public void shareShortLink(Activity activity, String jsonCfg){
        DynamicLinkConfg dyCfg = DynamicLinkConfg.parseJsonCfg(jsonCfg);
        // Returns before the link exists; sharing happens later, only in createShortLink's success
        // callback.
        createShortLink(activity, dyCfg);
    }

    private void shareDynamicLink(Activity activity, String title, Uri link){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text puts the title on the first line and the link on the second.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link.toString());
        // The chooser shows the app picker every time, headed by the title, even if the user has
        // set a default app for this kind of share.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
