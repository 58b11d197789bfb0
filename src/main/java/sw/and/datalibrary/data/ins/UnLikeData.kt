/*
 * Removes a like from one media item and tells a listener the result. The request needs both the
 * item id and the pk of the item's owner, taken from itemBean.user. On a 2xx reply the same
 * ItemBean is returned, so the caller can update that item. Failures arrive as ErrorBean text or
 * as a description of the throwable.
 */
package sw.and.datalibrary.data.ins

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.GsonUtils

object UnLikeData {
    fun requestUnLike(
        itemBean: ItemBean,
        unLikeCallBackListener: UnLikeCallBackListener
    ) {
        InsRequest.requestUnLike(itemBean.id, itemBean.user.pk.toString(),
            object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.isSuccessful) {
                        // The response body is not read; only the status code counts.
                        unLikeCallBackListener.onSuccessCallBack(itemBean)
                    } else {
                        val errorBean = GsonUtils.errorBean(response)
                        unLikeCallBackListener.onFailCallBack(errorBean.message)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    // This passes t.toString(), which holds the exception class name as well as
                    // its message, and not just t.message.
                    unLikeCallBackListener.onFailCallBack(t.toString())
                }
            })
    }


    interface UnLikeCallBackListener {
        fun onSuccessCallBack(itemBean: ItemBean)
        fun onFailCallBack(message: String)

    }

}
