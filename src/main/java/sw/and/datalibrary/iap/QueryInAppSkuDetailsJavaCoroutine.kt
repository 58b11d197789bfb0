/*
 * Wraps BillingIap's in-app SKU details query in a suspend run method.
 */
package sw.and.datalibrary.iap

class QueryInAppSkuDetailsJavaCoroutine {

    suspend fun run() {
        BillingIap.queryInAPPSkuDetails()
    }
}
