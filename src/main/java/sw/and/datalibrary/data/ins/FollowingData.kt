/*
 * Loads the following list over the network through InsRequest, either one page per call or by
 * chaining page requests until the server stops reporting more. On an HTTP success, users are
 * merged into an object-level list. On an error response, GsonUtils turns the response into a
 * message, and on a transport failure the throwable message is passed on. An empty maxId marks the
 * first page and resets the matching list, so callers start with "" and pass back next_max_id to
 * continue.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.FollowBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils

object FollowingData {

    /**
     * Used by requestFollowing: replaced on the first page and appended to on later ones.
     */
    var followingList: MutableList<UserBean> = ArrayList()
    var allFollowingList: MutableList<UserBean> = ArrayList()

    fun requestFollowing(maxId: String, followingDataCallBackListener: FollowingDataCallBackListener) {
        InsRequest.requestFollowing(maxId, object : Callback<FollowBean> {
            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    val followBean = response.body()
                    // On the first page the list is replaced, on later pages appended; pages of 50
                    // and 30 give 80 entries after the second call.
                    if (maxId.isEmpty()) {
                        followingList = followBean?.users as MutableList<UserBean>
                    }else {
                        followingList.addAll(followBean?.users!!)
                    }
                    followingDataCallBackListener.onSuccessCallBack(followingList, followBean.big_list, followBean.next_max_id)
                }else {
                    val errorBean = GsonUtils.errorBean(response)
                    followingDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                // If t.message is null, the string template passes the text "null".
                followingDataCallBackListener.onFailCallBack("${t.message}")
            }
        })
    }

    // Keeps requesting pages until the whole following list is collected
    fun requestAllFollowing(maxId: String, followingDataCallBackListener: FollowingDataCallBackListener) {
        InsRequest.requestFollowing(maxId, object : Callback<FollowBean> {
            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    if (maxId.isEmpty()) {
                        // Clearing only on the first page lets the recursive calls keep adding to
                        // this list.
                        allFollowingList.clear()
                    }
                    val followBean = response.body()
                    allFollowingList.addAll(followBean?.users!!)
                    // Requests continue only while big_list is true and a cursor exists, and
                    // success fires once with the last page's paging values.
                    if (followBean.big_list && followBean.next_max_id != null) {
                        // A failure on any later page calls onFailCallBack, and the pages already
                        // added stay in allFollowingList.
                        requestAllFollowing(followBean.next_max_id!!, followingDataCallBackListener)
                    }else {
                        followingDataCallBackListener.onSuccessCallBack(allFollowingList, followBean.big_list, followBean.next_max_id)
                    }
                }else {
                    val errorBean = GsonUtils.errorBean(response)
                    followingDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                followingDataCallBackListener.onFailCallBack("${t.message}")
            }
        })
    }

    interface FollowingDataCallBackListener {
        fun onSuccessCallBack(followingList: List<UserBean>, bigList: Boolean, nextMaxId: String?)
        fun onFailCallBack(message: String)
    }
}
