/*
 * Queries SKU details on the shared billing client, building params from the ref's builder when
 * run is called.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails

import kotlin.jvm.internal.Ref

class SkuDetailsResultCoroutine(val params: Ref.ObjectRef<SkuDetailsParams.Builder>) {
    suspend fun run()= BillingIap.billingClient.querySkuDetails(params.element.build())

}
