/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven
 * Central does not serve. There is no ad service here: a banner stays empty and every interstitial
 * load fails. Only the members the app calls.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** No instance is ever made: with no ad service every load fails. */
public abstract class InterstitialAd {
    public static void load(Activity activity, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        // Called before load returns; the SDK answers later.
        loadCallback.onAdFailedToLoad(new LoadAdError("no ad service for " + adUnitId));
    }

    public abstract void show(Activity activity);
}
