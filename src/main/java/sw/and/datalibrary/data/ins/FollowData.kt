/*
 * Follows a user through InsRequest.requestFollow, sending the UserBean's pk as a string, and
 * reports back to a FollowDataCallBackListener. Success returns the same UserBean so the caller
 * can update it. An error response or a transport failure reports a message through
 * onFailCallBack.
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

object FollowData {

    fun requestFollow(userBean: UserBean, followDataCallBackListener: FollowDataCallBackListener) {
        InsRequest.requestFollow(userBean.pk.toString(), object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    followDataCallBackListener.onSuccessCallBack(userBean)
                } else {
                    // Error bodies are parsed as ErrorBean; an empty or non-JSON body reports the
                    // HTTP status instead.
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    followDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A throwable with a null message is reported as the text "null".
                followDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }

    interface FollowDataCallBackListener {
        fun onSuccessCallBack(userBean: UserBean)
        fun onFailCallBack(message: String)
    }


}
