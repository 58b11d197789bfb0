/*
 * Receives the billing connection's setup result and logs its response code at error level under
 * BillingIap's tag.
 */
package sw.and.datalibrary.iap

import android.util.Log

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class InitBillingListener : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Logged for every response code, not just OK, so failed setups also show up in the log.
        Log.e(BillingIap.TAG, "onBillingSetupFinished: ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // The billing client is ready. You can query purchases here.
            }
        }
    }

}
