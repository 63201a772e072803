/*
 * Manages one ironSource banner view for a Cocos2d-x JavaScript game. loadBanner creates the view
 * on first use through initBanner, which attaches it to the activity content at the bottom centre
 * and installs a listener that forwards SDK events to named JS callbacks on the GL thread. The
 * show methods detach the view and re-add it with new layout params, and hide and reshow only
 * toggle visibility. removeBanner destroys the view and clears mBannerView, so the next loadBanner
 * builds a fresh one. View work is posted to the UI thread, while mPlacementName and isReady are
 * shared with the listener.
 */
package com.garnoro.libironsource.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnoro.libhuskycom.ads.ADBaseHelper;
import com.garnoro.libironsource.utils.JSPluginUtil;
import com.garnoro.libironsource.utils.MsgTools;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class ISBannerHelper extends ADBaseHelper {
    private final String TAG = getClass().getSimpleName();

    Activity mActivity;
    IronSourceBannerLayout mBannerView;
    /**
     * This is the name passed to the JS callbacks. It changes only when initBanner runs, so a
     * later loadBanner with another name tags the SDK request but not the callback arguments.
     */
    String mPlacementName = "";
    boolean isInit = false;

    public ISBannerHelper() {
        mActivity = JSPluginUtil.getActivity();
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String jsEscape(String value) {
        // A null value yields the bare text null, which lands inside the quotes, so JS receives
        // the string 'null'. For O'Neil the result is O\'Neil.
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    public void setAdListener(String callbackName) {
        super.setAdListener(callbackName);
    }

    /**
     * Must run on the UI thread because it adds a view to the activity; loadBanner calls it from
     * its UI runnable. size maps 0 to BANNER, 1 to LARGE, 2 to RECTANGLE and 3 to SMART, and any
     * other value, such as 5, keeps BANNER.
     */
    public void initBanner(String placementName, int size) {
        MsgTools.printMsg(" initBanner: " + placementName);
        mPlacementName = placementName;
        isInit = true;
        ISBannerSize bannerSize = ISBannerSize.BANNER;
        if (size == 0) {
            bannerSize = ISBannerSize.BANNER;
        } else if (size == 1) {
            bannerSize = ISBannerSize.LARGE;
        } else if (size == 2) {
            bannerSize = ISBannerSize.RECTANGLE;
        } else if (size == 3) {
            bannerSize = ISBannerSize.SMART;
        }

        mBannerView = IronSource.createBanner(mActivity, bannerSize);
        mBannerView.setPlacementName(placementName);
        // The initial params fill the content area with the banner anchored at the bottom centre;
        // loadBanner may later overwrite their width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mBannerView, layoutParams);
        if (mBannerView != null) {
            mBannerView.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // isAdReady reports this flag. It turns true on each successful load and false
                    // on a failed load or in removeBanner.
                    isReady = true;
                    MsgTools.printMsg("onBannerAdLoaded:");
                    if (hasCallbackName("BannerLoaded")) {
                        // Callbacks are evaluated on the GL thread, where the Cocos2d-x JS engine
                        // runs, and only when JS has registered a callback name for that event.
                        JSPluginUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerLoaded") +
                                        "( '" + jsEscape(mPlacementName) + "');");
                            }
                        });
                    }
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    final String errorInfo = ironSourceError.toString();
                    MsgTools.printMsg("onBannerAdLoadFailed: " + errorInfo);
                    isReady = false;
                    if (hasCallbackName("BannerLoadFail")) {
                        JSPluginUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The placement and the error text are joined by a comma inside
                                // one quoted literal. JS therefore gets a single argument such as
                                // 'main,<error text>' and must split it itself.
                                Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerLoadFail") +
                                        "('" + jsEscape(mPlacementName) + "," + jsEscape(errorInfo) + "');");
                            }
                        });
                    }
                }

                @Override
                public void onBannerAdClicked() {
                    MsgTools.printMsg("onBannerAdClicked:");
                    if (hasCallbackName("BannerClick")) {
                        JSPluginUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerClick") +
                                        "('" + jsEscape(mPlacementName) + "');");
                            }
                        });
                    }
                }

                @Override
                public void onBannerAdScreenPresented() {
                    MsgTools.printMsg("onBannerAdScreenPresented");
                    if (hasCallbackName("BannerShow")) {
                        JSPluginUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerShow") +
                                        "('" + jsEscape(mPlacementName) + "');");
                            }
                        });
                    }
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    MsgTools.printMsg("onBannerAdScreenDismissed");
                    if (hasCallbackName("BannerCloseButtonTapped")) {
                        JSPluginUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerCloseButtonTapped") +
                                        "('" + jsEscape(mPlacementName) + "')");
                            }
                        });
                    }
                }

                // Leaving the app is only logged; no JS callback is raised for it.
                @Override
                public void onBannerAdLeftApplication() {
                    MsgTools.printMsg("onBannerAdLeftApplication");
                }
            });
        }
    }

    boolean isReady;


    /**
     * Reads width, height and banner_ad_size from settings on the UI thread, and missing keys stay
     * 0. For example, {"banner_ad_size":1} creates a LARGE banner but sets its width and height to
     * 0.
     */
    public void loadBanner(final String placementName, final String settings) {
        MsgTools.printMsg("loadBanner: " + placementName + ", settings - " + settings);
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int bannerWidth = 0, bannerHeight = 0, bannerX = 0, bannerY = 0, size = 0;
                if (!TextUtils.isEmpty(settings)) {
                    try {
                        JSONObject obj = new JSONObject(settings);
                        if (obj.has("width")) {
                            bannerWidth = obj.optInt("width");
                        }
                        if (obj.has("height")) {
                            bannerHeight = obj.optInt("height");
                        }
                        if (obj.has("x")) {
                            bannerX = obj.optInt("x");
                        }
                        if (obj.has("y")) {
                            bannerY = obj.optInt("y");
                        }
                        if (obj.has("banner_ad_size")) {
                            size = obj.optInt("banner_ad_size");
                        }

                        // Only the first load creates the view, so banner_ad_size has no effect
                        // while a banner exists, until removeBanner clears it.
                        if (mBannerView == null) {
                            initBanner(placementName, size);
                        }
                        if (mBannerView != null) {
                            MsgTools.printMsg(" loadBanner, width: " + bannerWidth + ", height: " + bannerHeight);
                            // After initBanner the view already holds params from addContentView,
                            // so the else branch edits them in place.
                            if (mBannerView.getLayoutParams() == null) {
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
                                mBannerView.setLayoutParams(layoutParams);

                            } else {
                                mBannerView.getLayoutParams().width = bannerWidth;
                                mBannerView.getLayoutParams().height = bannerHeight;
                            }
                        }
                    } catch (Throwable t) {
                        // A parse error skips the sizing but still falls through to the load below
                        // if a view exists. If the error struck before initBanner, mBannerView
                        // stays null and nothing loads.
                        t.printStackTrace();
                    }
                } else {
                    // With no settings, the banner is created at the BANNER size and keeps its
                    // full-size, bottom-anchored params.
                    if (mBannerView == null) initBanner(placementName, 0);
                }
                if (mBannerView != null) {
                    // The SDK request uses the placement name given in this call every time.
                    mBannerView.setPlacementName(placementName);
                    IronSource.loadBanner(mBannerView);
                }
            }
        });

    }

    /**
     * The offsets are parsed on the caller's thread and the view changes run on the UI thread.
     * Absent keys become 0, so {"x":10,"y":40} places the banner 10px from the left and 40px from
     * the top, with width and height 0. A malformed string is logged and nothing is posted.
     */
    public void showBannerWithRect(String rect) {
        MsgTools.printMsg(" showBannerWithRect: " + mPlacementName + ", rect >>>" + rect);
        if (!TextUtils.isEmpty(rect)) {
            try {
                JSONObject obj = new JSONObject(rect);
                final int x = obj.has("x") ? obj.optInt("x") : 0;
                final int y = obj.has("y") ? obj.optInt("y") : 0;
                final int width = obj.has("width") ? obj.optInt("width") : 0;
                final int height = obj.has("height") ? obj.optInt("height") : 0;

                JSPluginUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBannerView != null) {
                            // No gravity is set, so FrameLayout positions the view from the
                            // top-left and the margins act as offsets.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                            layoutParams.leftMargin = x;
                            layoutParams.topMargin = y;
                            // A view can have only one parent, so it is detached before
                            // addContentView; re-adding it while attached would throw.
                            if (mBannerView.getParent() != null) {
                                ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                            }
                            mBannerView.setPlacementName(mPlacementName);
                            mActivity.addContentView(mBannerView, layoutParams);
                        }else {
                            MsgTools.printMsg(" showBannerWithRect error  ..you must call loadBanner first, placementName >>>  "+mPlacementName);
                        }
                    }
                });

            } catch (Exception e) {
                MsgTools.printMsg(" showBannerWithRect error: " + e.getMessage());
            }
        }else {
            MsgTools.printMsg(" showBannerWithRect error without rect, placementName: "+mPlacementName);
        }
    }

    /**
     * Keeps the view's current width and height and only moves it. Exactly "top" gives the top
     * centre, and any other value, including null, gives the bottom centre. scenario is only
     * logged.
     */
    public void showBannerWithPosition(final String position, String scenario) {
        MsgTools.printMsg(" showBannerWithPostion: " + mPlacementName + ", position: " + position + ", scenario: " + scenario);
        MsgTools.printMsg(" showBannerWithPostion: BANNER_POSITION_TOP " + "top".equals(position));
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    // A view without params gets a size of 0 by 0.
                    int w = mBannerView.getLayoutParams() != null ? mBannerView.getLayoutParams().width : 0;
                    int h = mBannerView.getLayoutParams() != null ? mBannerView.getLayoutParams().height : 0;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                    if ("top".equals(position)) {
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    } else {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    }
                    if (mBannerView.getParent() != null) {
                        ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                    }
                    mBannerView.setPlacementName(mPlacementName);
                    mActivity.addContentView(mBannerView, layoutParams);
                }else {
                    MsgTools.printMsg("showBannerWithPostion error  ..you must call loadBanner first, placementName: "+mPlacementName);
                }
            }
        });

    }

    public void reshowBanner() {
        MsgTools.printMsg("reshowBanner: " + mPlacementName);
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.VISIBLE);
                }else {
                    MsgTools.printMsg("reshowBanner error  ..you must call loadBanner first, placementName: "+mPlacementName);
                }
            }
        });

    }

    /**
     * GONE takes the banner out of layout without destroying it; reshowBanner makes it visible
     * again.
     */
    public void hideBanner() {
        MsgTools.printMsg("hideBanner: " + mPlacementName);
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }else {
                    MsgTools.printMsg("hideBanner error  ..you must call loadBanner first, placementName: "+mPlacementName);
                }
            }
        });
    }

    public void removeBanner() {
        // The flag is cleared at once on the caller's thread, while the teardown runs later on the
        // UI thread.
        isReady = false;
        MsgTools.printMsg("removeBanner: " + mPlacementName);
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an attached view is torn down. A view that exists but has no parent stays
                // referenced and is left as it is.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    MsgTools.printMsg("removeBanner2 placementName: "+mPlacementName);
                    // The listener is removed before destroy so that no event from this banner
                    // reaches JS afterwards.
                    mBannerView.removeBannerListener();
                    ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                    IronSource.destroyBanner(mBannerView);
                    // Clearing the reference makes the next loadBanner call initBanner again.
                    mBannerView = null;
                } else {
                    MsgTools.printMsg("removeBanner3 >>> no banner need to be removed, placementName: "+mPlacementName);
                }
            }
        });
    }

    /**
     * Reflects the last load event or removeBanner; hideBanner and the show methods do not change
     * it.
     */
    public boolean isAdReady() {
        return isReady;
    }
}
