/*
 * Bridges IronSource interstitial ads to Cocos2d-x script code through one singleton. Script calls
 * load, which on the UI thread records the placement name, registers a single SDK
 * InterstitialListener the first time, and requests an interstitial; show later displays it under
 * the recorded name if the SDK reports one ready. Each SDK event is posted to the UI thread and
 * logged, then posted to the GL thread, where a script call such as name('placement') is evaluated
 * if a callback name is known for that event's key. setListener must run before events arrive for
 * any script callback to fire.
 */
package com.garnoro.libironsource;

import android.text.TextUtils;

import com.garnoro.libhuskycom.ads.ADBaseHelper;
import com.garnoro.libironsource.utils.JSPluginUtil;
import com.garnoro.libironsource.utils.MsgTools;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class ISInterstitialJSBridge extends ADBaseHelper {

    private static ISInterstitialJSBridge mInstance = new ISInterstitialJSBridge();
    /**
     * Set by each load before the listener guard, so every event and every show uses the name from
     * the most recent load; it is null until the first load runs.
     */
    private String mPlacementName;
    /**
     * Guards listener registration so that setInterstitialListener is called at most once for this
     * singleton.
     */
    private boolean isInit = false;

    private static String listenerJson;

    private ISInterstitialJSBridge() {

    }

    public static ISInterstitialJSBridge getInstance() {
        return mInstance;
    }

    /**
     * Keeps the JSON and passes it to the inherited setAdListener; listener events later check
     * hasCallbackName with keys such as InterstitialLoaded before calling into script.
     */
    public static void setListener(String jsonListener) {
        MsgTools.printMsg("interstitial setAdListener >>> " + jsonListener);
        listenerJson = jsonListener;
        mInstance.setAdListener(listenerJson);
    }

    public static void load(String placementName, String settings) {
        mInstance.loadInterstitial(placementName, settings);
    }

    public static void show(String placementName) {
        show(placementName, "");
    }

    /**
     * The placementName argument is not passed on; showInterstitial shows under the name recorded
     * by the last load and only logs the scenario.
     */
    public static void show(String placementName, String scenario) {
        mInstance.showInterstitial(scenario);
    }

    /**
     * Reports the SDK's overall interstitial readiness, which takes no placement.
     */
    public static boolean isAdReady() {
        return IronSource.isInterstitialReady();
    }

    /**
     * Returns text such as "isAdReady:true"; the placement argument does not change the result.
     */
    public static String checkAdStatus(String placementName) {
        return "isAdReady:" + IronSource.isInterstitialReady();
    }

    public static boolean isCapped(String placementName) {
        return IronSource.isInterstitialPlacementCapped(placementName);
    }

    /**
     * Runs inside loadInterstitial's UI-thread task. The name update must stay above the isInit
     * check, or every load after the first would keep reporting the first placement.
     */
    private void initInterstitial(String placementName) {

        mPlacementName = placementName;

        if (isInit) {
            return;
        }

        isInit = true;

        // One listener serves all placements. Its SDK callbacks carry no placement, so each event
        // reports whatever mPlacementName holds when its runnable runs.
        IronSource.setInterstitialListener(new InterstitialListener() {

            @Override
            public void onInterstitialAdReady() {
                // 广告就绪，可以显示
                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTools.printMsg("onInterstitialAdLoaded: " + mPlacementName);
                        if (hasCallbackName("InterstitialLoaded")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds the script call from the name returned for the key;
                                    // for example, a callback onLoaded and placement Main give
                                    // onLoaded('Main');.
                                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("InterstitialLoaded") +
                                            "('" + mPlacementName + "');");
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // 广告加载失败
                // escaped so the text stays inside the JS string literal
                final String errorInfo = ironSourceError.toString()
                        .replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTools.printMsg("onInterstitialAdLoadFailed: " + mPlacementName + " errorInfo:" + errorInfo);
                        if (hasCallbackName("InterstitialLoadFail")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Placement and error travel as one string argument joined by
                                    // a comma; for example, placement Main and error text no fill
                                    // give fn('Main,no fill');.
                                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("InterstitialLoadFail") +
                                            "('" + mPlacementName + "," + errorInfo +"');");
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onInterstitialAdOpened() {
                // 广告视图显示
                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTools.printMsg("onInterstitialAdOpened: " + mPlacementName);
                        if (hasCallbackName("InterstitialAdShow")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("InterstitialAdShow") +
                                            "('" + mPlacementName + "');");
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onInterstitialAdClosed() {
                // 广告视图关闭
                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTools.printMsg("onInterstitialAdClosed: " + mPlacementName);
                        if (hasCallbackName("InterstitialClose")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("InterstitialClose") +
                                            "('" + mPlacementName + "');");
                                }
                            });
                        }
                    }
                });
            }

            // A successful show is reported to script under the InterstitialPlayEnd key, because
            // this listener has no separate play-end event.
            @Override
            public void onInterstitialAdShowSucceeded() {
                // 广告显示成功
                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTools.printMsg("onInterstitialAdShowSucceeded: " + mPlacementName);
                        if (hasCallbackName("InterstitialPlayEnd")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("InterstitialPlayEnd") +
                                            "('" + mPlacementName + "');");
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                // 广告显示失败
                // escaped so the text stays inside the JS string literal
                final String errorInfo = ironSourceError.toString()
                        .replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTools.printMsg("onInterstitialAdShowFailed: " + mPlacementName + " errorInfo:" + errorInfo);
                        if (hasCallbackName("InterstitialAdShowFail")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // As with the load failure, this sends a single string
                                    // argument, here joined by a comma and a space: fn('Main, no
                                    // fill');.
                                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("InterstitialAdShowFail") +
                                            "('" + mPlacementName + ", " + errorInfo + "');");
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onInterstitialAdClicked() {
                // 广告被点击
                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTools.printMsg("onInterstitialAdClicked: " + mPlacementName);
                        if (hasCallbackName("InterstitialClick")) {
                            JSPluginUtil.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("InterstitialClick") +
                                            "('" + mPlacementName + "');");
                                }
                            });
                        }
                    }
                });
            }

        });
    }

    /**
     * Public entry that script reaches through load. All the work runs in one task posted through
     * runOnUiThread, so the listener is registered before the SDK request within that same task.
     */
    public void loadInterstitial(final String placementName, final String settings) {

        MsgTools.printMsg("loadInterstitial: " + placementName + ", settings: " + settings);

        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initInterstitial(placementName);
                // Null or empty settings skip parsing and go straight to the SDK load.
                if (!TextUtils.isEmpty(settings)) {
                    Map<String, Object> extraparam = null;
                    try {
                        JSONObject jsonObj = new JSONObject(settings);
                        extraparam = new HashMap<>();
                        // 非必须：如果集成rewarded video，想load interstitial时使用rewarded video进行填充，则需要加上此参数
                        if (jsonObj.has("UseRewardedVideoAsInterstitial")) {
                            // The cast needs a JSON boolean; a string value such as "true" throws
                            // ClassCastException, which the catch below absorbs.
                            boolean isUseRewardedVideoAsInterstitial = (boolean) jsonObj.get("UseRewardedVideoAsInterstitial");
                            if (isUseRewardedVideoAsInterstitial) {
                                extraparam.put("is_use_rewarded_video_as_interstitial", true);
                            }
                        }
                        // Passes the whole parsed object, together with the map, to the inherited
                        // fillMapFromJsonObject.
                        fillMapFromJsonObject(extraparam, jsonObj);
                    } catch (Throwable e) {
                        // Any parse or cast failure is only printed, and the load below still
                        // happens.
                        e.printStackTrace();
                    }
                }
                // Issued on every load, whether or not the settings parsed; this SDK call takes no
                // placement.
                IronSource.loadInterstitial();
            }

        });

    }

    /**
     * Logs the scenario, then on the UI thread shows the ad only if the SDK reports an
     * interstitial ready. Otherwise nothing is shown, and no script callback is sent from here.
     */
    public void showInterstitial(final String scenario) {

        MsgTools.printMsg("showInterstitial: " + mPlacementName + ", scenario: " + scenario);

        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdReady()) {
                    IronSource.showInterstitial(mPlacementName);
                }
            }
        });

    }

}
