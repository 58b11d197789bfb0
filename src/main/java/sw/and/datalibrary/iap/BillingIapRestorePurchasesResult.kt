/*
 * Runs the same SUBS queryPurchasesAsync query as querySubsPurchasesResult and returns its
 * PurchasesResult.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.queryPurchasesAsync

internal suspend fun BillingIap.restorePurchasesResult(billingClient: BillingClient): PurchasesResult = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
