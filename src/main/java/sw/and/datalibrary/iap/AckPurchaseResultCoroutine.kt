/*
 * Acknowledges a purchase on the shared billing client, returning its BillingResult.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.acknowledgePurchase

import kotlin.jvm.internal.Ref

class AckPurchaseResultCoroutine(private val acknowledgePurchaseParams: Ref.ObjectRef<AcknowledgePurchaseParams.Builder>) {

    /**
     * Builds the params from the ref's current element at call time.
     */
    suspend fun run() = BillingIap.billingClient.acknowledgePurchase(acknowledgePurchaseParams.element.build())
}
