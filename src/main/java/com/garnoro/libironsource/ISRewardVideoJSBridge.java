/*
 * Bridges IronSource rewarded video to Cocos2d-x script code through one singleton. setListener
 * and load both ensure that a single SDK RewardedVideoListener is registered; neither issues a
 * load request, so readiness reaches script only through availability changes. show records the
 * placement name and asks the SDK to play it, and every later event reports that name. Each SDK
 * event is logged and, when a callback name exists for its key, a script call is evaluated through
 * runOnGLThread, without the UI-thread hop the interstitial bridge uses.
 */
package com.garnoro.libironsource;

import com.garnoro.libhuskycom.ads.ADBaseHelper;
import com.garnoro.libironsource.utils.JSPluginUtil;
import com.garnoro.libironsource.utils.MsgTools;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ISRewardVideoJSBridge extends ADBaseHelper {

    /**
     * Created eagerly, and every static entry point works on this one instance.
     */
    private static ISRewardVideoJSBridge mInstance = new ISRewardVideoJSBridge();

    private static String listenerJson;

    private ISRewardVideoJSBridge() {

    }

    public static ISRewardVideoJSBridge getInstance() {
        return mInstance;
    }

    /**
     * Stores the JSON, hands it to the inherited setAdListener, then registers the SDK listener,
     * so calling this alone is enough to start receiving events.
     */
    public static void setListener(String jsonListener) {
        MsgTools.printMsg("video setListener >>> " + jsonListener);
        listenerJson = jsonListener;
        mInstance.setAdListener(listenerJson);

        mInstance.init();
    }

    /**
     * Capping is checked with the SDK directly by the given name, independent of mPlacementName.
     */
    public static boolean isCapped(String placementName) {
        return IronSource.isRewardedVideoPlacementCapped(placementName);
    }

    /**
     * Only registers the listener; the placement name is logged and not stored.
     */
    public static void load(String placementName ) {
        MsgTools.printMsg("video load >>> placementName=" + placementName);
        mInstance.init();
    }

    public static void show(String placementName) {
        show(placementName, "");
    }

    /**
     * The scenario argument is not passed on; showVideo receives only the placement name.
     */
    public static void show(String placementName, String scenario) {
        MsgTools.printMsg("video show >>> placementName=" + placementName);
        mInstance.showVideo(placementName);
    }

    /**
     * Asks the SDK about rewarded video availability in general, with no placement.
     */
    public static boolean isAdReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    public static String checkAdStatus(String placementName) {
        return "isAdReady:" + IronSource.isRewardedVideoAvailable();
    }

    /**
     * Null until the first show, so events before that report the text null, as in fn('null');
     * each show overwrites it for the events that follow.
     */
    String mPlacementName;

    /**
     * The log line runs before the assignment, so it prints the previous placement name.
     */
    public  void showVideo(String placementName) {
        MsgTools.printMsg("showVideo: " + mPlacementName);
        mPlacementName = placementName;
        IronSource.showRewardedVideo(placementName);

    }

    /**
     * Guards registration so setRewardedVideoListener runs at most once, however often setListener
     * or load is called.
     */
    boolean isInit = false;


    public void init() {

        if (isInit == true) {
            return;
        }

        isInit = true;

        // Each script call reads mPlacementName when its GL-thread task runs, not at the moment
        // the SDK event fired.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {

            // The open event is only logged; no script callback is sent for it.
            @Override
            public void onRewardedVideoAdOpened() {
                // Called when the RewardedVideo ad view has opened.
                // Your Activity will lose focus. Please avoid performing heavy
                // tasks till the video ad will be closed.
                MsgTools.printMsg("onRewardedVideoAdOpened: " + mPlacementName);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Called when the RewardedVideo ad view is about to be closed.
                // Your activity will now regain its focus.
                MsgTools.printMsg("onRewardedVideoAdClosed: " + mPlacementName);
                if (hasCallbackName("RewardedVideoClose")) {
                    JSPluginUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoClose") +
                                    "('" + mPlacementName + "');");
                        }
                    });
                }
            }

            // Availability drives both load callbacks: true sends RewardedVideoLoaded and false
            // sends RewardedVideoLoadFail, each with just the placement name.
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Called when there is a change in the video availability status.

                // Value will change to true when previously video was not available and then video became available.
                // Value will change to false when previously video was available but then became not available.
                MsgTools.printMsg("onRewardedVideoAvailabilityChanged: Availability=" + available );
                if (available) {
                    if (hasCallbackName("RewardedVideoLoaded")) {
                        JSPluginUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoLoaded") +
                                        "('" + mPlacementName + "');");
                            }
                        });
                    }
                } else {
                    if (hasCallbackName("RewardedVideoLoadFail")) {
                        JSPluginUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoLoadFail") +
                                        "('" + mPlacementName + "');");
                            }
                        });
                    }
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
                MsgTools.printMsg("onRewardedVideoAdPlayStart: " + mPlacementName);
                if (hasCallbackName("RewardedVideoPlayStart")) {
                    JSPluginUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoPlayStart") +
                                    "('" + mPlacementName + "');");
                        }
                    });
                }
            }

            // Sent as RewardedVideoPlayEnd; the reward itself arrives separately in
            // onRewardedVideoAdRewarded.
            @Override
            public void onRewardedVideoAdEnded() {
                // Called when the user completed viewing the video and should be rewarded.
                // Your activity will now regain its focus.
                MsgTools.printMsg("onRewardedVideoAdEnded: " + mPlacementName);
                if (hasCallbackName("RewardedVideoPlayEnd")) {
                    JSPluginUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoPlayEnd") +
                                    "('" + mPlacementName + "');");
                        }
                    });
                }
            }

            // Script receives only the name recorded by show, not anything from the Placement
            // argument.
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                MsgTools.printMsg("onReward: " + mPlacementName);
                if (hasCallbackName("RewardedVideoReward")) {
                    JSPluginUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoReward") +
                                    "('" + mPlacementName + "');");
                        }
                    });
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // Indicates that the video ad failed to show.
                // Your activity will now regain its focus.
                // escaped so the text stays inside the JS string literal
                final String errorInfo = ironSourceError.toString()
                        .replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                MsgTools.printMsg("onRewardedVideoAdShowFailed: " + mPlacementName  + ", " + errorInfo);
                if (hasCallbackName("RewardedVideoPlayFail")) {
                    JSPluginUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the interstitial failures, placement and error go as two
                            // separate string arguments: fn('Main','no fill');.
                            Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoPlayFail") +
                                    "('" + mPlacementName + "','" + errorInfo + "');");
                        }
                    });
                }
            }

            // Reports the recorded name rather than anything from the Placement argument.
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                MsgTools.printMsg("onRewardedVideoAdClicked: " + mPlacementName);
                if (hasCallbackName("RewardedVideoClick")) {
                    JSPluginUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("RewardedVideoClick") +
                                    "('" + mPlacementName + "');");
                        }
                    });
                }
            }
        });
    }

}
