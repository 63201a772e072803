/*
 * Stand-in for ironSource's banner view (the SDK is not served): an empty FrameLayout holding the
 * placement name and the BannerListener that IronSource.loadBanner reports to.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    String mPlacementName;
    BannerListener mBannerListener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setPlacementName(String placementName) {
        mPlacementName = placementName;
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }

    public void removeBannerListener() {
        mBannerListener = null;
    }
}
