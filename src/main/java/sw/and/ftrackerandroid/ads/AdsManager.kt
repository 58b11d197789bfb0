/*
 * Loads one interstitial ad on each call and shows it over the given activity as soon as it loads.
 * No ad is kept between calls.
 */
package sw.and.ftrackerandroid.ads

import android.app.Activity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object AdsManager {
    fun loadAndShowInterstitialAd(activity: Activity) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                object : InterstitialAdLoadCallback() {
                    // A failed load only calls the base handler, so nothing is shown and no retry
                    // is made.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The ad is shown right away from the load callback, with no check that
                        // the activity is still active.
                        interstitialAd.show(activity)
                    }
                })
    }
}
