/*
 * Hosts the game on the engine activity and passes every lifecycle and system callback to the
 * SDKManager singleton, which hands them to the registered SDKs. onCreate gives the activity to
 * SDKManager.init before calling SDKManager.onCreate, because SDKs reach the activity only through
 * SDKManager. Most callbacks run super first, so SDKs see the activity after its own handling.
 */
package com.garnoro.libhuskycom;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it registers the SDKs with its GL view and hands SDKManager every
 * lifecycle call.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first, because SDKBase.getActivity reads the activity back from
        // SDKManager; otherwise the SDK onCreate hooks would run before the manager holds this
        // activity.
        SDKManager.getInstance().init(this);
        SDKManager.getInstance().onCreate();
    }

    @Override
    public GLSurfaceView onCreateView() {
        GLSurfaceView glSurfaceView = super.onCreateView();
        // The engine's view goes to SDKManager and is returned unchanged, so SDKs get the same
        // view the engine renders into.
        SDKManager.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this one;
        // IntentEntryOptions reads getIntent() when the script reports ready.
        setIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // This is the only callback where SDKs run first, before the default handling, which may
        // finish the activity.
        SDKManager.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }
}
