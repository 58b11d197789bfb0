/*
 * Suspends on the billing library's queryPurchasesAsync extension to fetch subscription purchases,
 * returning them as one PurchasesResult.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.queryPurchasesAsync

internal suspend fun BillingIap.querySubsPurchasesResult(billingClient: BillingClient): PurchasesResult = billingClient.queryPurchasesAsync(
    BillingClient.SkuType.SUBS
)
