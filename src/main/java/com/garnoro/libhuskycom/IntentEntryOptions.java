package com.garnoro.libhuskycom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands the launch options of the intent that opened the activity (its "exData" extra) to the game
 * once its script is ready, and those of each new intent at once.
 */
public class IntentEntryOptions extends SDKBase {
    private BroadcastReceiver mJSReadyReceiver = null;

    @Override
    public void onCreate() {
        mJSReadyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendLaunchOption(getActivity().getIntent());
            }
        };
        getActivity().registerReceiver(mJSReadyReceiver, new IntentFilter(NativeEventDefine.JS_READYED_ACTION));
    }

    @Override
    public void onNewIntent(Intent intent) {
        sendLaunchOption(intent);
    }

    @Override
    public void onDestroy() {
        if (mJSReadyReceiver != null) {
            getActivity().unregisterReceiver(mJSReadyReceiver);
            mJSReadyReceiver = null;
        }
    }

    // An intent without "exData" sends nothing.
    private static void sendLaunchOption(Intent intent) {
        String exData = intent == null ? null : intent.getStringExtra("exData");
        if (exData != null) {
            NativeCallback.callbackJavaScript(NativeEventDefine.LAUNDCH_OPTION, exData);
        }
    }
}
