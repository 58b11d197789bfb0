/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven
 * Central does not serve. There is no ad service here: a banner stays empty and every interstitial
 * load fails. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that shows no ad: it stays an empty FrameLayout. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** With no ad service the request is dropped and nothing is shown. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Releases the banner; with no ad service there is nothing to release. */
    public void destroy() {
    }
}
