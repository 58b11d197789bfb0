/*
 * Wraps BillingIap's in-app purchase query in a suspend run method.
 */
package sw.and.datalibrary.iap

class QueryInAppPurchasesJavaCoroutine {

    suspend fun run() {
        BillingIap.queryInAPPPurchases()
    }
}
