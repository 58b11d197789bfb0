/*
 * Builds the given SkuDetailsParams.Builder and suspends on querySkuDetails, returning its
 * SkuDetailsResult; the builder's SKU type and ids decide what is queried.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails

internal suspend fun BillingIap.querySubsSkuDetailsResult(billingClient: BillingClient, params: SkuDetailsParams.Builder): SkuDetailsResult = billingClient.querySkuDetails(
    params.build()
)
