/*
 * Stand-in for ironSource's mediation SDK, which is not served; no ads are fetched or shown. After
 * init, loads succeed, a rewarded video is available (whenever its listener is set) and shows play
 * through; before it, loads fail. No placement is capped. Settings are logged under the tag
 * "IronSource". Listeners are called on the main looper.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    public static final String TAG = "IronSource";

    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static boolean sInit = false;
    private static InterstitialListener sInterstitialListener;
    private static boolean sInterstitialReady = false;
    private static RewardedVideoListener sRewardedVideoListener;

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sInit = true;
        log("init " + appKey + " " + Arrays.toString(adUnits));
        announceRewardedVideo();
    }

    /**
     * onResume and onPause only log the activity's class name in this stub. ironSource uses these
     * calls to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
        log("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity.getClass().getSimpleName());
    }

    public static void setUserId(String userId) {
        log("setUserId " + userId);
    }

    public static void setConsent(boolean consent) {
        log("setConsent " + consent);
    }

    public static void setMetaData(String key, String value) {
        log("setMetaData " + key + "=" + value);
    }

    public static void setSegment(IronSourceSegment segment) {
        log("setSegment " + segment);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        log("shouldTrackNetworkState " + track);
    }

    public static void setAdaptersDebug(boolean debug) {
        log("setAdaptersDebug " + debug);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void loadInterstitial() {
        log("loadInterstitial");
        final InterstitialListener listener = sInterstitialListener;
        if (sInit) {
            sInterstitialReady = true;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdReady();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdLoadFailed(new IronSourceError("loadInterstitial before init"));
                }
            });
        }
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void showInterstitial(final String placementName) {
        log("showInterstitial " + placementName);
        final InterstitialListener listener = sInterstitialListener;
        if (sInterstitialReady) {
            sInterstitialReady = false;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdOpened();
                    listener.onInterstitialAdShowSucceeded();
                    listener.onInterstitialAdClosed();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdShowFailed(new IronSourceError("no interstitial ready for " + placementName));
                }
            });
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
        announceRewardedVideo();
    }

    /** Once initialised, a rewarded video is loaded and the listener, if one is set, is told. */
    private static void announceRewardedVideo() {
        final RewardedVideoListener listener = sRewardedVideoListener;
        if (sInit && listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAvailabilityChanged(true);
                }
            });
        }
    }

    /** A video is always loaded once initialised: the next one follows each show. */
    public static boolean isRewardedVideoAvailable() {
        return sInit;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    public static void showRewardedVideo(final String placementName) {
        log("showRewardedVideo " + placementName);
        final RewardedVideoListener listener = sRewardedVideoListener;
        if (sInit) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(new Placement(placementName));
                    listener.onRewardedVideoAdClosed();
                    // The next video is loaded.
                    listener.onRewardedVideoAvailabilityChanged(true);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdShowFailed(new IronSourceError("no rewarded video available for " + placementName));
                }
            });
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        log("createBanner " + size);
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        final String placementName = banner.mPlacementName;
        final BannerListener listener = banner.mBannerListener;
        log("loadBanner " + placementName);
        if (sInit) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBannerAdLoaded();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBannerAdLoadFailed(new IronSourceError("loadBanner before init: " + placementName));
                }
            });
        }
    }

    /** Releases a banner that is no longer shown. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        // In this stub destroyBanner only logs: the layout stays attached to its parent and keeps
        // its BannerListener. ironSource's destroyBanner instead tears the banner down, so code
        // that needs the view gone must remove it itself.
        log("destroyBanner " + banner.mPlacementName);
    }

    public static boolean isBannerPlacementCapped(String placementName) {
        return false;
    }
}
