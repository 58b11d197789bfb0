/*
 * Stand-in for Google Play Billing 5's ktx (com.android.billingclient:billing-ktx): the suspend
 * functions and result classes the app calls, over the BillingClient stand-in beside it. No
 * product details are served; purchases are those a test's own call has set.
 */
package com.android.billingclient.api

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

private fun ok() = BillingResult(BillingClient.BillingResponseCode.OK, "")

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(ok(), emptyList())

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult =
    PurchasesResult(ok(), BillingClient.purchases(skuType))

/**
 * Any token consumes with OK; the store rejects unknown ones.
 */
suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(ok(), params.purchaseToken)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = ok()
