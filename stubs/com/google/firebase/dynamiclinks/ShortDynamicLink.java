/*
 * Stand-in for a shortened Firebase dynamic link (not served): the short link and its preview
 * (the short link with "?d=1").
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri mShortLink;

    ShortDynamicLink(Uri shortLink) {
        mShortLink = shortLink;
    }

    public Uri getShortLink() {
        return mShortLink;
    }

    public Uri getPreviewLink() {
        return mShortLink.buildUpon().appendQueryParameter("d", "1").build();
    }

    public interface Suffix {
        int SHORT = 2;
    }
}
