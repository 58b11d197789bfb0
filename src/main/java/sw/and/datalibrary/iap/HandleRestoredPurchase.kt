/*
 * Hands a restored purchase unchanged to BillingIap.handlePurchase.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.Purchase

internal suspend fun handleRestoredPurchase(purchase: Purchase) {
    BillingIap.handlePurchase(purchase)
}
