package com.garnoro.libhuskycom.ads;

/**
 * Banner event callbacks. Every method takes the banner name first, so one listener can serve
 * several banners.
 */
public interface IADBananer {
    // Invoked when an banner ad has been successfully loaded.
    public void onBannerAdLoaded(String bannerName);

    // Invoked if there was an error loading the banner ad.
    public void onBannerAdLoadFail(String bannerName, String errorInfo);

    // Invoked when the banner has been displayed to the user.
    public void onBannerAdShow(String bannerName, String errorInfo);

    // Invoked when the user has clicked on the banner ad.
    public void onBannerAdClick(String bannerName, String errorInfo);

    // A function handling ad refresh fail
    public void onBannerAdAutoRefreshFail(String bannerName, String errorInfo);

    // A function sending the ad auto reloaded to the user
    public void onBannerAdAutoRefresh(String bannerName, String errorInfo);

    /**
     * Invoked when the user taps the banner's close button.
     */
    public void onBannerAdCloseButtonTapped(String bannerName, String errorInfo);

}
