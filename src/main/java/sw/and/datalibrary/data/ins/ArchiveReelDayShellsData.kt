/*
 * Fetches archived reel day shells through InsRequest and passes the outcome to a listener instead
 * of returning it. A successful response delivers its items list, or an empty list when items is
 * null. An unsuccessful response delivers the parsed error message, and a network failure delivers
 * the throwable's message.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ArchiveReelDayShellsBean
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.GsonUtils
import java.util.Collections

object ArchiveReelDayShellsData {

     fun requestArchiveReelDayShells(archiveReelDayShellsDataCallBackListener: ArchiveReelDayShellsDataCallBackListener) {
        InsRequest.requestArchiveReelDayShells(object : Callback<ArchiveReelDayShellsBean> {
            override fun onResponse(call: Call<ArchiveReelDayShellsBean>, response: Response<ArchiveReelDayShellsBean>) {
                response.apply {
                    if (isSuccessful) {
                        // The `!!` assumes a successful response has a body. apply returns the
                        // non-null list, so the elvis branch runs only when items is null.
                        response.body()!!.items?.apply {
                            archiveReelDayShellsDataCallBackListener.onSuccessCallBack(this as MutableList<ItemBean>)
                        } ?: archiveReelDayShellsDataCallBackListener.onSuccessCallBack(Collections.emptyList<ItemBean>())
                    } else {
                        archiveReelDayShellsDataCallBackListener.onFailCallBack(GsonUtils.errorBean(response).message)
                    }
                }
            }

            override fun onFailure(call: Call<ArchiveReelDayShellsBean>, t: Throwable) {
                // When t.message is null, toString yields the text "null" rather than throwing.
                archiveReelDayShellsDataCallBackListener.onFailCallBack(t.message.toString())
            }

        })
    }

    interface ArchiveReelDayShellsDataCallBackListener {
        fun onSuccessCallBack(dayShellsList: List<ItemBean>)
        fun onFailCallBack(message: String)
    }
}
