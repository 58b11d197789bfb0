package sw.and.ftrackerandroid.ui.fragment

import android.os.SystemClock

import sw.and.datalibrary.iap.BillingManager
import sw.and.ftrackerandroid.ads.AdsManager

// Waits ten seconds, then shows an interstitial ad on the UI thread for non-VIP users
class TrackerFragmentInitDataClosure(private val fragment: TrackerFragment) : Runnable {
    /**
     * Runs on a worker thread; the sleep must not run on the UI thread. The isAdded check can pass
     * and the fragment still detach before the posted block runs, when requireActivity throws.
     */
    override fun run() {
        SystemClock.sleep(10000)
        if (fragment.isAdded) {
            fragment.requireActivity().runOnUiThread {
                if (!BillingManager.isVip()) {
                    AdsManager.loadAndShowInterstitialAd(fragment.requireActivity())
                }
            }
        }

    }

}
