/*
 * Stand-in for ironSource's banner sizes (the SDK is not served): named sizes that the IronSource
 * stand-in only logs; the banner's pixel size is set by its layout params.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER");
    public static final ISBannerSize LARGE = new ISBannerSize("LARGE");
    public static final ISBannerSize RECTANGLE = new ISBannerSize("RECTANGLE");
    public static final ISBannerSize SMART = new ISBannerSize("SMART");

    private final String mDescription;

    private ISBannerSize(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
