/*
 * Fetches a user's post items page by page through InsRequest.requestDetails and keeps them in two
 * object-level lists that outlive each call. requestDetails returns one page per call and grows
 * detailsList each time the caller passes back next_max_id. requestAllDetails follows next_max_id
 * on its own and calls the listener once with every page. Both lists are shared by all callers.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.DetailBean
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.GsonUtils

object DetailsData {
    var detailsList: MutableList<ItemBean> = mutableListOf()
    var allDetailsList: MutableList<ItemBean> = mutableListOf()
    fun requestDetails(maxId: String, userId: String, detailsDataCallBackListener: DetailsDataCallBackListener) {
        InsRequest.requestDetails(maxId, userId, object : Callback<DetailBean> {
            override fun onResponse(call: Call<DetailBean>, response: Response<DetailBean>) {
                if (response.isSuccessful) {
                    val detailBean: DetailBean? = response.body()
                    if (maxId.isEmpty()) {
                        // An empty maxId marks the first page. The list is replaced by the
                        // response's own items list rather than a copy, so later pages are
                        // appended into that same list object.
                        detailsList = detailBean?.items as MutableList<ItemBean>
                    } else {
                        detailsList.addAll(detailBean?.items!!)
                    }
                    // Example: a first call with "" that yields 12 items, then a second call with
                    // the returned next_max_id that yields 12 more, gives the listener the same
                    // list holding 24 items.
                    detailsDataCallBackListener.onSuccessCallBack(detailsList, detailBean.more_available, detailBean.next_max_id)
                } else {
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    detailsDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<DetailBean>, t: Throwable) {
                detailsDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }

    fun requestAllDetails(maxId: String, userId: String, detailsDataCallBackListener: DetailsDataCallBackListener) {
        InsRequest.requestDetails(maxId, userId, object : Callback<DetailBean> {
            override fun onResponse(call: Call<DetailBean>, response: Response<DetailBean>) {
                if (response.isSuccessful) {
                    val detailBean: DetailBean? = response.body()
                    if (maxId.isEmpty()) {
                        // Clearing only on the first page lets the recursive calls below
                        // accumulate. A failure partway through leaves the pages already gathered
                        // in allDetailsList.
                        allDetailsList.clear()
                    }
                    allDetailsList.addAll(detailBean?.items!!)
                    // Keep paging until the last page has been collected
                    if (detailBean.more_available && detailBean.next_max_id != null) {
                        requestAllDetails(detailBean.next_max_id!!, userId, detailsDataCallBackListener)
                    } else {
                        // Reached once more_available is false or next_max_id is null. Pages of
                        // 10, 10 and 5 items reach the listener as one list of 25.
                        detailsDataCallBackListener.onSuccessCallBack(allDetailsList, detailBean.more_available, detailBean.next_max_id)
                    }
                } else {
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    detailsDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<DetailBean>, t: Throwable) {
                detailsDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }

    interface DetailsDataCallBackListener {
        fun onSuccessCallBack(detailsList: List<ItemBean>, moreAvailable: Boolean, nextMaxId: String?)
        fun onFailCallBack(message: String)
    }
}
