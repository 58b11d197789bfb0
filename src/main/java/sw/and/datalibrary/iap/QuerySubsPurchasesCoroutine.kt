/*
 * Passes the purchase given at construction to BillingIap's purchase handling.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.Purchase

class QuerySubsPurchasesCoroutine(val purchase: Purchase) {

    suspend fun run() {
        BillingIap.handlePurchase(purchase)
    }
}
