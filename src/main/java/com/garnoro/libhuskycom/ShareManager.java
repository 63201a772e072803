/*
 * Holds one IShared implementation in a lazily created singleton and lets static entry points use
 * it to share content and fetch an invite link. Until setFirebaseDynamicLink supplies one, sharing
 * does nothing and the link lookup returns null.
 */
package com.garnoro.libhuskycom;

import android.util.Log;

import com.garnoro.libhuskycom.Interface.IShared;

public class ShareManager {
    private static final String TAG = "[ShareManager]";
    private static ShareManager mInstance = null;
    private IShared mShared = null;

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    public void setFirebaseDynamicLink(IShared ishare){
        Log.i(TAG,"setFirebaseDynamicLink");
        // A later call replaces the earlier implementation, and passing null turns both static
        // calls back into no-ops.
        mShared = ishare;
    }

    public static void nativeFirebaseShared(String content) {
        Log.i(TAG,"nativeFirebaseShared");
        if (ShareManager.getInstance().mShared != null)
            ShareManager.getInstance().mShared.sharedByFirebase(content);
    }

    public static String nativeGetFirebaseInviteLink() {
        Log.i(TAG,"nativeGetFirebaseInviteLink");
        if (ShareManager.getInstance().mShared != null) {
            return ShareManager.getInstance().mShared.getInviteDeepLink();
        }
        return null;
    }
}
