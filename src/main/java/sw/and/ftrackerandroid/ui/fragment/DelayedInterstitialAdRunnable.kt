package sw.and.ftrackerandroid.ui.fragment

import android.os.SystemClock

import sw.and.datalibrary.iap.BillingManager
import sw.and.ftrackerandroid.ads.AdsManager

// Waits ten seconds, then shows an interstitial ad on the UI thread for non-VIP users
class DelayedInterstitialAdRunnable(private val fragment: TrackerFragment) : Runnable {
    /**
     * Runs on a worker thread; the sleep must not run on the UI thread. The activity is taken once,
     * so a fragment that detaches before the posted block runs does not make it throw.
     */
    override fun run() {
        // Sleeps 10000 ms, which is ten seconds.
        SystemClock.sleep(10000)
        val activity = fragment.activity
        if (fragment.isAdded && activity != null) {
            activity.runOnUiThread {
                // VIP is checked after the wait, so a purchase made during those ten seconds means
                // no ad is shown.
                if (!BillingManager.isVip()) {
                    AdsManager.loadAndShowInterstitialAd(activity)
                }
            }
        }

    }

}
