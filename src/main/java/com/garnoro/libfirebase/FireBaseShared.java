/*
 * Provides IShared sharing through Firebase dynamic links. init stores the activity and creates
 * the FirebaseDynamicLink helper that sharedByFirebase delegates to. onFirebaseDynamicLinkResult
 * asks Firebase to resolve a dynamic link from an activity's intent and stores the result in
 * retDeepLink, which getInviteDeepLink returns. Because the lookup is asynchronous,
 * getInviteDeepLink returns an empty string until a lookup succeeds.
 */
package com.garnoro.libfirebase;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.garnoro.libhuskycom.Interface.IShared;

class FireBaseShared implements IShared
{
    private String TAG = "FireBaseShared";
    private Activity mActivity = null;
    private FirebaseDynamicLink mFirebaseDynamicLink = null;
    private String retDeepLink = "";

    public void init(Activity act) {
        mActivity = act;
        // 动态分享连接
        mFirebaseDynamicLink = new FirebaseDynamicLink();
    }
    // 分享
    @Override
    public void shared(String title) {
        // do nothing
    }

    // 短连接分享
    @Override
    public void sharedByFirebase(String json) {
        // init must have run first; before that the helper and activity are null.
        mFirebaseDynamicLink.shareShortLink(mActivity, json);
    }

    // firebase对应的深层连接解析
    @Override
    public void onFirebaseDynamicLinkResult(Activity act)
    {
        Log.i(TAG, "onFirebaseDynamicLinkResult");

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(act.getIntent())
                .addOnSuccessListener(act, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
                    {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if (deepLink != null) {
                            Log.w(TAG, "深层连接 " + deepLink.toString());
                            // The value is overwritten only when a link is found, so a later
                            // lookup with no link keeps the earlier one.
                            retDeepLink = deepLink.toString();
                        } else {
                            Log.w(TAG, "深层连接无法获取");
                        }
                    }
                }).addOnFailureListener(act, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w(TAG, "分享深层链接失败" + e.toString());
            }
        });
    }

    // 返回邀请获取的链接参数
    @Override
    public String getInviteDeepLink(){
        return retDeepLink;
    }
}
