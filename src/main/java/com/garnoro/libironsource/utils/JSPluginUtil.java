package com.garnoro.libironsource.utils;

import com.garnoro.libhuskycom.NativeCallback;

/**
 * The ad plug-in's name for NativeCallback's Java helper calls (getActivity, runOnUiThread,
 * runOnGLThread).
 */
public class JSPluginUtil extends NativeCallback {
}
