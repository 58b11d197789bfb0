/*
 * Receives purchase updates from the billing library and passes each one to
 * BillingIap.handlePurchase; any response other than OK, and a null list, are ignored.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Hands every successfully updated purchase to BillingIap in its own coroutine.
object PurchasesUpdated : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, mutableList: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                if (mutableList != null) {
                    for (purchase in mutableList) {
                        // Launches are independent, so three purchases give three coroutines that
                        // run in no fixed order.
                        GlobalScope.launch { BillingIap.handlePurchase(purchase) }
                    }
                }
            }
        }
    }
}
