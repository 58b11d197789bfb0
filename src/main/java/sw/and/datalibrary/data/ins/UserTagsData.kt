/*
 * Collects every tagged item for a user by following pagination. Each page is appended to the
 * shared allUserTagsList. The next page is requested recursively with next_max_id, and the full
 * list is reported once at the end.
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

object UserTagsData {

    /**
     * Shared accumulator. The callback receives this same mutable instance, which a later call
     * starting with an empty maxId clears.
     */
    val allUserTagsList: MutableList<ItemBean> = mutableListOf()

    fun requestAllUserTags(
        maxId: String,
        userId: String,
        userTagsDataCallBackListener: UserTagsDataCallBackListener
    ) {
        InsRequest.requestUserTags(maxId, userId, object : Callback<DetailBean> {
            override fun onResponse(call: Call<DetailBean>, response: Response<DetailBean>) {
                if (response.isSuccessful) {
                    val detailBean: DetailBean? = response.body()
                    // Only the first call (empty maxId) clears the list, so later pages append.
                    // For example, pages of 20, 20 and 5 items report 45.
                    if (maxId.isEmpty()) {
                        allUserTagsList.clear()
                    }
                    // The !! requires the body and its items to be non-null.
                    allUserTagsList.addAll(detailBean?.items!!)
                    // Both conditions are checked, so more_available with a null cursor ends the
                    // loop instead of recursing without an id.
                    if (detailBean.more_available && detailBean.next_max_id != null) {
                        requestAllUserTags(
                            detailBean.next_max_id!!, userId, userTagsDataCallBackListener
                        )
                    } else {
                        userTagsDataCallBackListener.onSuccessCallBack(allUserTagsList)
                    }
                } else {
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    // When a later page fails, items from earlier pages stay in allUserTagsList
                    // until the next fresh call.
                    userTagsDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<DetailBean>, t: Throwable) {
                userTagsDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }


    interface UserTagsDataCallBackListener {
        fun onSuccessCallBack(userTagsList: List<ItemBean>)

        fun onFailCallBack(message: String)
    }
}
