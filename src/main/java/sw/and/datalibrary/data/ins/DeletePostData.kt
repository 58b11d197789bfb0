/*
 * Deletes one post through InsRequest using the ItemBean's id and reports the result to a
 * DeletePostDataCallBackListener. A successful HTTP response hands back the same ItemBean, so the
 * caller can drop it from its own list. An error response or a transport failure calls
 * onFailCallBack with a message instead.
 */
package sw.and.datalibrary.data.ins

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.GsonUtils

object DeletePostData {

    fun requestDeletePost(itemBean: ItemBean, deletePostDataCallBackListener: DeletePostDataCallBackListener) {
        InsRequest.requestDeletePost(itemBean.id, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    deletePostDataCallBackListener.onSuccessCallBack(itemBean)
                } else {
                    // A failed response is read as an ErrorBean; its body can be consumed only
                    // once, and a null or non-JSON body reports the HTTP status instead.
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    deletePostDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Transport failures pass t.toString(), which includes the exception class name.
                // The other data objects here pass only t.message.
                deletePostDataCallBackListener.onFailCallBack(t.toString())
            }

        })
    }

    interface DeletePostDataCallBackListener {
        fun onSuccessCallBack(itemBean: ItemBean)
        fun onFailCallBack(message: String)
    }

}
