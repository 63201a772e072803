/*
 * Declares the callbacks for a rewarded video ad: loaded, failed, playback start, end and failure,
 * click, close, and the reward grant. Every callback receives the placement name, and only the
 * play failure carries both error info and an error type.
 */
package com.garnoro.libhuskycom.ads;

public interface IADRewardVideo {

    public void onRewardedVideoAdLoaded(String placementName, String errorType);

    public void onRewardedVideoAdFailed(String placementName, String errorInfo);

    public void onRewardedVideoAdPlayStart(String placementName, String errorInfo) ;

    public void onRewardedVideoAdPlayEnd(String placementName, String errorInfo);

    public void onRewardedVideoAdPlayFailed(String placementName, String errorInfo, String errorType);

    public void onRewardedVideoAdPlayClicked(String placementName, String errorInfo);

    public void onRewardedVideoAdClosed(String placementName, String errorInfo);

    public void onReward(String placementName, String errorInfo);

}
