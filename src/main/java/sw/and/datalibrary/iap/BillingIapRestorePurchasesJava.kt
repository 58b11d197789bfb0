/*
 * Internal Activity extension that passes the receiver activity to BillingIap.restorePurchases.
 */
package sw.and.datalibrary.iap

import android.app.Activity

@JvmName("restorePurchasesJava")
internal suspend fun Activity.restorePurchases() {
    BillingIap.restorePurchases(this)
}
