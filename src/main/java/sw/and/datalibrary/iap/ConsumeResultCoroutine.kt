/*
 * Consumes a purchase through the shared billing client, reading the params from the ref only when
 * run is called.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.consumePurchase

import kotlin.jvm.internal.Ref

class ConsumeResultCoroutine(private val consumeParams: Ref.ObjectRef<ConsumeParams>) {

    suspend fun run() = BillingIap.billingClient.consumePurchase(consumeParams.element)
}
