/*
 * Fetches one ShowBean for a user id through InsRequest.requestShow and hands it, or an error
 * message, to a listener. Retrofit picks the branch. A 2xx reply gives the parsed body, and a
 * non-2xx reply gives ErrorBean's message from GsonUtils. A network or conversion failure gives
 * the throwable's message.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.ShowBean
import sw.and.datalibrary.utils.GsonUtils

object ShowData {
    fun requestShow(
        userId: String,
        showDataCallBackListener: ShowDataCallBackListener
    ) {
        InsRequest.requestShow(userId, object : Callback<ShowBean> {
            override fun onResponse(
                call: Call<ShowBean?>,
                response: Response<ShowBean?>
            ) {
                if (response.isSuccessful) {
                    // This assumes every 2xx reply has a body; if body() is null, !! throws before
                    // either listener method runs.
                    val showBean = response.body()!!
                    showDataCallBackListener.onSuccessCallBack(showBean)
                } else {
                    // Error bodies are expected to be ErrorBean JSON; a missing body reports the
                    // HTTP status instead.
                    val errorBean = GsonUtils.errorBean(response)
                    showDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<ShowBean?>, t: Throwable) {
                // The message can be the text "null" when the throwable carries no message.
                showDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }


    interface ShowDataCallBackListener {
        fun onSuccessCallBack(showBean: ShowBean)
        fun onFailCallBack(message: String)
    }

}
