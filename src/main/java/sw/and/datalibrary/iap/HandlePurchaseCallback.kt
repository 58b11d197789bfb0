/*
 * Reacts to the server's verdict on a purchase: success grants VIP, a duplicate shows a toast, and
 * failure adds the purchase to BillingManager's subscription purchase list.
 */
package sw.and.datalibrary.iap

import android.widget.Toast

import com.android.billingclient.api.Purchase

import sw.and.datalibrary.DataLibrary
import sw.and.datalibrary.data.server.ServerPurchaseData

class HandlePurchaseCallback : ServerPurchaseData.ServerPurchaseDataCallBackListener{
    override fun onSuccessCallBack(purchase: Purchase) {
        BillingManager.setVip(true, true)
    }

    override fun onDuplicateCallBack() {
        Toast.makeText(DataLibrary.appContext, "You have already received the reward.", Toast.LENGTH_LONG).show()
    }

    override fun onFailCallBack(purchase: Purchase) {
        BillingManager.addSubsPurchaseList(purchase)
    }
}
