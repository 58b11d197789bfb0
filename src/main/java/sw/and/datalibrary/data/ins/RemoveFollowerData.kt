/*
 * Asks the server to remove one user from the follower list and reports the result to a listener.
 * The user's pk, turned into a string, is the only value sent. On a 2xx reply the same UserBean
 * goes back to the caller, so it knows which follower was removed. A non-2xx reply becomes
 * ErrorBean text through GsonUtils, and a transport failure passes on the throwable's message.
 */
package sw.and.datalibrary.data.ins

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils

object RemoveFollowerData {
    fun requestRemoveFollower(
        userBean: UserBean,
        removeFollowerDataCallBackListener: RemoveFollowerDataCallBackListener
    ) {
        // The response body is never read; success is decided by the HTTP status alone.
        InsRequest.requestRemoveFollower(userBean.pk.toString(), object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                if (response.isSuccessful) {
                    removeFollowerDataCallBackListener.onSuccessCallBack(userBean)
                } else {
                    // Non-2xx bodies are parsed as ErrorBean; if the error body is missing,
                    // the HTTP status is reported instead.
                    val errorBean = GsonUtils.errorBean(response)
                    removeFollowerDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                // If the throwable has no message, toString() on the null value gives the text
                // "null".
                removeFollowerDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }


    /**
     * For each request, onResponse calls one of these two methods and onFailure calls
     * onFailCallBack.
     */
    interface RemoveFollowerDataCallBackListener {
        fun onSuccessCallBack(userBean: UserBean)
        fun onFailCallBack(message: String)
    }
}
