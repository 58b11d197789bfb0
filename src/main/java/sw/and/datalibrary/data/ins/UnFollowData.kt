/*
 * Sends an unfollow request for one user and reports the outcome to a listener. Only the user's
 * pk, as a string, goes to InsRequest.requestUnFollow. On a 2xx reply the same UserBean is
 * returned, so the caller can update that entry. A non-2xx reply becomes ErrorBean text through
 * GsonUtils, and a transport failure passes the throwable's message.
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

object UnFollowData {
    fun requestUnFollow(
        userBean: UserBean,
        unFollowDataCallBackListener: UnFollowDataCallBackListener
    ) {
        // The response body is ignored; the HTTP status alone decides between success and failure.
        InsRequest.requestUnFollow(userBean.pk.toString(), object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {

                if (response.isSuccessful) {
                    unFollowDataCallBackListener.onSuccessCallBack(userBean)

                } else {
                    // Error JSON is mapped to ErrorBean; without an error body, the HTTP status
                    // is reported instead.
                    val errorBean = GsonUtils.errorBean(response)
                    unFollowDataCallBackListener.onFailCallBack(errorBean.message)
                }

            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                // A throwable without a message arrives here as the text "null".
                unFollowDataCallBackListener.onFailCallBack(t.message.toString())

            }
        })
    }


    interface UnFollowDataCallBackListener {
        fun onSuccessCallBack(userBean: UserBean)
        fun onFailCallBack(message: String)
    }
}
