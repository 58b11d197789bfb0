/*
 * Queries the shared billing client for in-app (not subscription) purchases, suspending until the
 * PurchasesResult arrives.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.queryPurchasesAsync

class PurchasesResultCoroutine {

    suspend fun run() = BillingIap.billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
}
