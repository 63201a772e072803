/*
 * Drives the IronSource bridges for setup, banner, interstitial and rewarded video as the game
 * would, and checks two traces: the calls logged under IronSource.TAG and the scripts sent back to
 * the game, in order. newProcess resets the static state of IronSource and of the bridge
 * singletons before each test, so one test's init, ready flags, listener or banners cannot leak
 * into the next. Banner and interstitial loads made before initSDK are expected to fail through
 * the game's listener.
 */
package com.garnoro.libironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnoro.GameHarness;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class IronSourceJSBridgeTest extends GameHarness {
    /**
     * The log line that initSDK("key") is expected to produce: the key, then all four ad units.
     */
    private static final String INIT = "init key [OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER]";

    /** Each launch is a new process: the ad SDK is not initialised, no video listener or banner yet. */
    @Before
    public void newProcess() {
        // Static fields outlive a test in the same JVM, so they are reset by reflection.
        for (String field : new String[]{"sInit", "sInterstitialReady"}) {
            setStatic(IronSource.class, field, false);
        }
        setStatic(IronSource.class, "sRewardedVideoListener", null);
        ISRewardVideoJSBridge.getInstance().isInit = false;
        // Clearing the placement is what makes the first video event in rewardedVideoLoadsAndShows
        // report 'null'.
        ISRewardVideoJSBridge.getInstance().mPlacementName = null;
        ((Map<?, ?>) getStatic(ISBannerJSBridge.class, "sHelperMap")).clear();
    }

    /** The banner view added last. */
    private IronSourceBannerLayout banner() {
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = null;
        // Keeps the last banner layout among the content children, or null when there is none, as
        // showsWithoutAnAdAndUnreadableBannerSettings expects.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof IronSourceBannerLayout) {
                last = content.getChildAt(i);
            }
        }
        return (IronSourceBannerLayout) last;
    }

    private static List<Integer> place(View view) {
        // Assumes FrameLayout params, or the cast throws; the list lets gravity, margins and size
        // be compared in one check.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        return List.of(lp.gravity, lp.leftMargin, lp.topMargin, lp.width, lp.height);
    }

    @Test
    public void setupReachesIronSource() {
        IronSourceJSBridge.initSDK("key");
        IronSourceJSBridge.setUserID("u1");
        IronSourceJSBridge.setGDPR(true);
        IronSourceJSBridge.setNotSellInfo(true);
        IronSourceJSBridge.setIsChildDirected(false);
        // date, iapt and setIsPaying are expected in the log as userCreationDate, iapTotal and
        // isPaying; an unknown key such as team passes through.
        IronSourceJSBridge.setSegment("{\"age\":30,\"gender\":\"f\",\"level\":2,\"date\":5,\"iapt\":9,"
                + "\"setIsPaying\":true,\"team\":\"red\"}");
        // Broken segment JSON adds no log line.
        IronSourceJSBridge.setSegment("{bad");
        IronSourceJSBridge.setTrackNetworkState(true);
        IronSourceJSBridge.setLogDebug(true);
        assertTrue(IronSourceJSBridge.validateIntegration());
        controller.pause();
        assertEquals(List.of("onResume AppActivity", INIT, "setUserId u1", "setConsent true",
                "setMetaData do_not_sell=true", "setMetaData is_child_directed=false",
                "setSegment {age=30, gender=f, level=2, userCreationDate=5, iapTotal=9, isPaying=true, team=red}",
                "shouldTrackNetworkState true", "setAdaptersDebug true",
                "validateIntegration " + activity.getPackageName(), "onPause AppActivity"), logs(IronSource.TAG));
    }

    @Test
    public void bannerLoadsShowsAndRemoves() {
        ISBannerJSBridge.setAdListener("{\"BannerLoaded\":\"onBL\",\"BannerLoadFail\":\"onBF\"}");
        ISBannerJSBridge.load("it's", "");
        // Before init, the fail callback gets the placement and a message, with each quote escaped
        // for the script string.
        assertScript("onBF('it\\'s,loadBanner before init: it\\'s');");
        IronSourceJSBridge.initSDK("key");
        ISBannerJSBridge.load("home", "{\"width\":320,\"height\":50}");
        assertScript("onBL( 'home');");
        IronSourceBannerLayout view = banner();
        // Without a position, the banner sits at the bottom centre at the size from its settings,
        // 320 by 50, with no margins.
        assertEquals(List.of(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 320, 50), place(view));
        assertTrue(ISBannerJSBridge.isAdReady("home"));
        assertFalse(ISBannerJSBridge.isCapped("home"));

        ISBannerJSBridge.showWithPosition("home", "top");
        assertEquals(List.of(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 320, 50), place(banner()));
        ISBannerJSBridge.showWithPosition("home", "bottom");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (int) place(banner()).get(0));
        ISBannerJSBridge.showWithRect("home", "{\"x\":5,\"y\":6,\"width\":7,\"height\":8}");
        // A rect drops the gravity and maps x and y to the left and top margins.
        assertEquals(List.of(FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, 5, 6, 7, 8), place(banner()));
        // hide and reshow change only the visibility of the same view.
        ISBannerJSBridge.hide("home");
        assertEquals(View.GONE, view.getVisibility());
        ISBannerJSBridge.reshow("home");
        assertEquals(View.VISIBLE, view.getVisibility());
        // remove detaches the view and clears readiness, so a later load builds a new layout.
        ISBannerJSBridge.remove("home");
        assertFalse(ISBannerJSBridge.isAdReady("home"));
        assertNull(view.getParent());
        ISBannerJSBridge.load("home", "");
        assertNotSame(view, banner());
    }

    @Test
    public void interstitialLoadsAndShows() {
        ISInterstitialJSBridge.setListener("{\"InterstitialLoaded\":\"onIL\",\"InterstitialLoadFail\":\"onIF\","
                + "\"InterstitialAdShow\":\"onIS\",\"InterstitialPlayEnd\":\"onIE\",\"InterstitialClose\":\"onIC\"}");
        // Loading before init reports failure to the listener; this is the first expected script.
        ISInterstitialJSBridge.load("p1", "");
        idle();
        IronSourceJSBridge.initSDK("key");
        ISInterstitialJSBridge.load("p2", "{\"UseRewardedVideoAsInterstitial\":true}");
        idle();
        assertTrue(ISInterstitialJSBridge.isAdReady());
        assertFalse(ISInterstitialJSBridge.isCapped("p2"));
        ISInterstitialJSBridge.show("p2");
        // Showing p2 fires the show, play-end and close events in that order, each with the
        // placement.
        assertEquals(List.of("onIF('p1,loadInterstitial before init');", "onIL('p2');", "onIS('p2');",
                "onIE('p2');", "onIC('p2');"), scripts());
        // After the show, the interstitial is no longer ready.
        assertEquals("isAdReady:false", ISInterstitialJSBridge.checkAdStatus("p2"));
    }

    @Test
    public void rewardedVideoLoadsAndShows() {
        IronSourceJSBridge.initSDK("key");
        ISRewardVideoJSBridge.setListener("{\"RewardedVideoLoaded\":\"onRL\",\"RewardedVideoPlayStart\":\"onRS\","
                + "\"RewardedVideoPlayEnd\":\"onRE\",\"RewardedVideoReward\":\"onRR\",\"RewardedVideoClose\":\"onRC\"}");
        ISRewardVideoJSBridge.load("v1");
        idle();
        assertTrue(ISRewardVideoJSBridge.isAdReady());
        assertEquals("isAdReady:true", ISRewardVideoJSBridge.checkAdStatus("v1"));
        assertFalse(ISRewardVideoJSBridge.isCapped("v1"));
        ISRewardVideoJSBridge.show("v1");
        // Events carry the placement of the last show: none before the first.
        assertEquals(List.of("onRL('null');", "onRS('v1');", "onRE('v1');", "onRR('v1');", "onRC('v1');", "onRL('v1');"),
                scripts());
        // The show reaches IronSource with its placement.
        assertTrue(logs(IronSource.TAG).contains("showRewardedVideo v1"));
    }

    @Test
    public void showsWithoutAnAdAndUnreadableBannerSettings() {
        // Before init no video is available, so the show fails; init then loads one for the listener set before it.
        ISRewardVideoJSBridge.setListener("{\"RewardedVideoLoaded\":\"onRL\",\"RewardedVideoPlayFail\":\"onRF\"}");
        // This show runs before init: it fails to the listener, yet it is still logged ahead of
        // the init line.
        ISRewardVideoJSBridge.show("v2");
        idle();
        // Init loads a video, and its loaded event carries v2 from the failed show.
        IronSourceJSBridge.initSDK("key");
        idle();
        assertTrue(ISRewardVideoJSBridge.isAdReady());
        // No interstitial ready: show does not reach IronSource; a load while one is ready loads again.
        ISInterstitialJSBridge.setListener("{\"InterstitialLoaded\":\"onIL\",\"InterstitialAdShow\":\"onIS\",\"InterstitialAdShowFail\":\"onIF\"}");
        // With nothing ready, the show sends no script even though a fail listener is set, and it
        // logs nothing.
        ISInterstitialJSBridge.show("p3");
        ISInterstitialJSBridge.load("p4", "");
        idle();
        // p5 loads while p4 is still ready: both loads are logged and both report loaded.
        ISInterstitialJSBridge.load("p5", "");
        // Unreadable settings make no banner; a rect before any banner is only logged.
        ISBannerJSBridge.setAdListener("{\"BannerLoaded\":\"onBL\"}");
        // Broken settings make no banner view and no script; the rect below finds no banner and
        // adds nothing either.
        ISBannerJSBridge.load("b2", "{bad");
        ISBannerJSBridge.showWithRect("b2", "{\"x\":1}");
        assertEquals(List.of("onRF('v2','no rewarded video available for v2');", "onRL('v2');", "onIL('p4');",
                "onIL('p5');"), scripts());
        assertEquals(List.of("onResume AppActivity", "showRewardedVideo v2", INIT, "loadInterstitial",
                "loadInterstitial"), logs(IronSource.TAG));
        assertNull(banner());
        // An unreadable listener names no function.
        ISBannerJSBridge.setAdListener("{bad");
        ISBannerJSBridge.load("b3", "");
        // The count stays at four: the load sends no script, yet the banner is ready.
        assertEquals(4, scripts().size());
        assertTrue(ISBannerJSBridge.isAdReady("b3"));
    }
}
