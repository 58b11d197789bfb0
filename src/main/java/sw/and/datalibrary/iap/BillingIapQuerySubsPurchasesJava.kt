/*
 * Java-named entry point that delegates to BillingIap.querySubsPurchases.
 */
package sw.and.datalibrary.iap

@JvmName("querySubsPurchasesJava")
suspend fun querySubsPurchases() {
    BillingIap.querySubsPurchases()
}
