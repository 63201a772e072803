/*
 * Declares the callbacks an interstitial ad listener receives over an ad's life: load success or
 * failure, show, failure to show, click, close, and video playback start, end and failure. Every
 * callback takes the placement name, and the two failure-to-show and failure-to-play callbacks
 * also carry an error type string.
 */
package com.garnoro.libhuskycom.ads;

public interface IADInterstitial {
    public void onInterstitialAdLoaded(String placementName);

    public void onInterstitialAdLoadFail(String placementName, String errorInfo);

    public void onInterstitialAdShow(String placementName, String errorInfo);

    public void onInterstitialAdFailedToShow(String placementName, String errorInfo, String errorType);

    public void onInterstitialAdClick(String placementName, String errorInfo);

    public void onInterstitialAdClosed(String placementName, String errorInfo);

    public void onInterstitialAdStartPlayingVideo(String placementName, String errorInfo);

    public void onInterstitialAdEndPlayingVideo(String placementName, String errorInfo);

    public void onInterstitialAdFailedToPlayVideo(String placementName, String errorInfo, String errorType);
}
