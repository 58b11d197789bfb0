/*
 * Reports a Google Play Billing purchase to the server through ServerRequest and turns the reply
 * into one of three listener calls. Body code 200 returns the Purchase through onSuccessCallBack,
 * and code 405 calls onDuplicateCallBack. Any other code, an unsuccessful HTTP status or a
 * transport failure returns the Purchase through onFailCallBack.
 */
package sw.and.datalibrary.data.server

import com.android.billingclient.api.Purchase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.ServerRequest
import sw.and.datalibrary.bean.ServerCoinsResponseBean

object ServerPurchaseData {
    fun requestServerPurchase(userId: String, purchase: Purchase, ptype: Int, sessionToken: String, serverPurchaseDataCallBackListener: ServerPurchaseDataCallBackListener) {
        // Only the first SKU of the purchase is sent, and originalJson fills two consecutive
        // argument slots.
        ServerRequest.requestServerPurchase(userId,purchase.packageName, purchase.skus[0],purchase.purchaseToken,
            purchase.originalJson, purchase.originalJson, purchase.signature, ptype,sessionToken,object :Callback<ServerCoinsResponseBean>{
            override fun onResponse(
                call: Call<ServerCoinsResponseBean>,
                response: Response<ServerCoinsResponseBean>
            ) {
                if (response.isSuccessful){
                    val serverCoinsResponseBean = response.body()!!
                    if (serverCoinsResponseBean.code==200){
                        serverPurchaseDataCallBackListener.onSuccessCallBack(purchase)
                    }else if (serverCoinsResponseBean.code==405){
                        serverPurchaseDataCallBackListener.onDuplicateCallBack()
                    }else{
                        serverPurchaseDataCallBackListener.onFailCallBack(purchase)
                    }
                }else{
                    serverPurchaseDataCallBackListener.onFailCallBack(purchase)
                }
            }

            override fun onFailure(call: Call<ServerCoinsResponseBean>, t: Throwable) {
                serverPurchaseDataCallBackListener.onFailCallBack(purchase)
            }

        })
    }

    /**
     * Retrofit calls either onResponse or onFailure, and each path above calls exactly one of
     * these methods.
     */
    interface ServerPurchaseDataCallBackListener {
        fun onSuccessCallBack(purchase: Purchase)

        fun onDuplicateCallBack()

        fun onFailCallBack(purchase: Purchase)
    }
}
