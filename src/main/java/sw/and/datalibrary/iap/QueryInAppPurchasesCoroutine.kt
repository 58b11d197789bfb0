/*
 * Runs BillingIap's purchase handling for the one purchase given at construction.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.Purchase

class QueryInAppPurchasesCoroutine(val purchase: Purchase) {

    suspend fun run() {
        BillingIap.handlePurchase(purchase)
    }
}
