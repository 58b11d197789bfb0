/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven
 * Central does not serve. There is no ad service here: a banner stays empty and every interstitial
 * load fails. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Width in dp. */
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Width only here; the SDK also works out a height.
        return new AdSize(width);
    }
}
