/*
 * Keeps one process-wide list of SDKBase plugins and passes each activity lifecycle call to all of
 * them, in the order they were added. setGLSurfaceView builds the list: it clears it, adds the two
 * built-in plugins, instantiates any class names read from the sdkClassPath array of
 * assets/project.json, and finally hands the GL view to every plugin. Until the list is built it
 * is empty, so forwarded lifecycle calls made earlier reach no plugin.
 */
package com.garnoro.libhuskycom;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class SDKManager {
	private Cocos2dxActivity mActivity = null;
	private static SDKManager mInstace = null;
	private List<SDKBase> sdkList = new ArrayList<SDKBase>();

	private SDKManager(){
	}

	public static SDKManager getInstance() {
		if(mInstace == null)
			mInstace = new SDKManager();
		return mInstace;
	}

	/**
	 * Only stores the activity; the plugin list is built in setGLSurfaceView.
	 */
	public void init(Cocos2dxActivity activity){
		mActivity = activity;
	}

	public void initClass() {
		// Built-in plugins are added first, so they receive every forwarded call before any class
		// loaded from project.json.
		sdkList.add(new IntentEntryOptions());
		sdkList.add(new ImageCrop());
	}

	public Cocos2dxActivity getActivity(){
		return mActivity;
	}

	public void onCreate(){
		for (SDKBase sdk:sdkList) {
			sdk.onCreate();
		}
	}

	// Instantiates the SDK classes listed under "sdkClassPath" in assets/project.json
	public void loadSDKClass() {
		try {
			// If the asset cannot be read, getJson gives no parsable text and the parse fails into
			// the outer catch, leaving only the built-in plugins.
			String str = getJson(mActivity, "project.json");
			JSONObject obj = new JSONObject(str);
			// org.json throws here when the key is missing, so the outer catch handles that case
			// and nothing is loaded.
			JSONArray array = obj.getJSONArray("sdkClassPath");
			if ( array == null)
				return;
			int nLen = array.length();
			for (int i = 0; i <nLen; ++i) {
				str = array.getString(i);
				if (str == null)
					continue;
				// Names containing ".ios" are passed over and never loaded on this side.
				if (str.contains(".ios")) {
					continue;
				}
				Class<?> cls = null;
				// A class that is missing, cannot be made or is no SDKBase is logged and skipped.
				try {
					cls = Class.forName(str);
					if (cls != null) {
						// Each listed class needs a no-argument constructor that can be called
						// from here, and a class of any other type fails the SDKBase cast and is
						// skipped.
						SDKBase sdk = (SDKBase) cls.newInstance();
						if (sdk != null)
							sdkList.add(sdk);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getJson(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		AssetManager am = context.getAssets();
		// Lines are joined without separators, which JSON parsing tolerates; try-with-resources
		// closes the reader on every path.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error, any text read so far is dropped, so the caller never parses half a
			// file.
			sb.delete(0, sb.length());
		}
		return sb.toString().trim();
	}

	/**
	 * The activity must be set before loadSDKClass reads assets through it. Each call, such as a
	 * new activity's, registers a new set of SDKs in place of the last.
	 */
	public void setGLSurfaceView(GLSurfaceView glSurfaceView, Cocos2dxActivity activity){
		mActivity = activity;
		sdkList.clear();
		initClass();
		loadSDKClass();
		// The view is handed out only after both built-in and loaded plugins are in the list.
		for (SDKBase sdk: sdkList) {
			sdk.setGLSurfaceView(glSurfaceView);
		}
	}

	public void onResume(){
		for (SDKBase sdk:sdkList) {
			sdk.onResume();
		}
	}
	public void onPause(){
		for (SDKBase sdk:sdkList) {
			sdk.onPause();
		}
	}
	public void onDestroy(){
		for (SDKBase sdk:sdkList) {
			sdk.onDestroy();
		}
	}
	/**
	 * Every plugin receives every result whatever its requestCode, so each plugin has to check for
	 * its own codes.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (SDKBase sdk:sdkList) {
			sdk.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void onNewIntent(Intent intent){
		for (SDKBase sdk:sdkList) {
			sdk.onNewIntent(intent);
		}
	}
	public void onRestart(){
		for (SDKBase sdk:sdkList) {
			sdk.onRestart();
		}
	}
	public void onStop(){
		for (SDKBase sdk:sdkList) {
			sdk.onStop();
		}
	}
	public void onBackPressed(){
		for (SDKBase sdk:sdkList) {
			sdk.onBackPressed();
		}
	}
	public void onConfigurationChanged(Configuration newConfig){
		for (SDKBase sdk:sdkList) {
			sdk.onConfigurationChanged(newConfig);
		}
	}
	public void onRestoreInstanceState(Bundle savedInstanceState){
		for (SDKBase sdk:sdkList) {
			sdk.onRestoreInstanceState(savedInstanceState);
		}
	}
	public void onSaveInstanceState(Bundle outState){
		for (SDKBase sdk:sdkList) {
			sdk.onSaveInstanceState(outState);
		}
	}
	public void onStart(){
		for (SDKBase sdk:sdkList) {
			sdk.onStart();
		}
	}
	
}
