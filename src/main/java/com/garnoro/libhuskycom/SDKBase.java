/*
 * Base type of the SDKs that SDKManager drives. It gives static access to the activity SDKManager
 * holds and one empty hook per callback that AppActivity forwards, so subclasses override only the
 * hooks they need.
 */
package com.garnoro.libhuskycom;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of every SDK that SDKManager registers. Each lifecycle call does nothing until a subclass
 * overrides it.
 */
public class SDKBase {

    public static Cocos2dxActivity getActivity() {
        // Valid only after AppActivity.onCreate has passed the activity to SDKManager.init.
        return SDKManager.getInstance().getActivity();
    }

    /**
     * The activity class that a notification opens.
     */
    public static Class<?> getActivityClass() {
        // Uses the running activity's own class, so it follows whatever activity the manager
        // holds.
        return getActivity().getClass();
    }

    /**
     * Receives only the view; the activity is reachable through getActivity().
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
