/*
 * Java-named entry point that delegates to BillingIap.querySubsSkuDetails.
 */
package sw.and.datalibrary.iap

@JvmName("querySubsSkuDetailsJava")
suspend fun querySubsSkuDetails() {
    BillingIap.querySubsSkuDetails()
}
