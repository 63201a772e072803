/*
 * Declares message sharing, Firebase-based sharing, invite deep link retrieval and dynamic link
 * result handling for an Activity.
 */
package com.garnoro.libhuskycom.Interface;

import android.app.Activity;

public interface IShared {

    public void shared(String msg);

    public void sharedByFirebase(String msg);

    public String getInviteDeepLink();

    void onFirebaseDynamicLinkResult(Activity activity);

}
