/*
 * Fetches the follower list page by page through InsRequest.requestFollowers and holds the results
 * in two object-level lists shared by all callers. requestFollowers returns one page per call and
 * appends each time the caller passes next_max_id back. requestAllFollowers follows the cursor
 * itself and reports once after the last page. Unlike the post paging, the flag handed to the
 * listener is big_list, not a more-available field.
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

object FollowersData {
    var followersList: MutableList<UserBean> = mutableListOf()
    var allFollowersList: MutableList<UserBean> = mutableListOf()

    fun requestFollowers(maxId: String, followersDataCallBackListener: FollowersDataCallBackListener) {
        InsRequest.requestFollowers(maxId, object : Callback<FollowBean> {
            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    val followBean: FollowBean? = response.body()
                    if (maxId.isEmpty()) {
                        // An empty maxId starts over. followersList becomes the response's users
                        // list itself, not a copy, and later pages are appended to it.
                        followersList = followBean?.users as MutableList<UserBean>
                    } else {
                        followersList.addAll(followBean?.users!!)
                    }
                    // The listener gets the whole accumulated list, not just this page, along with
                    // big_list and the cursor to pass as the next maxId.
                    followersDataCallBackListener.onSuccessCallBack(followersList, followBean.big_list, followBean.next_max_id)
                } else {
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    followersDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                followersDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }

    fun requestAllFollowers(maxId: String, followersDataCallBackListener: FollowersDataCallBackListener) {
        InsRequest.requestFollowers(maxId, object : Callback<FollowBean> {
            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    if (maxId.isEmpty()) {
                        // Cleared only when maxId is empty, so the recursive calls keep adding. A
                        // later failure leaves the pages already fetched in allFollowersList.
                        allFollowersList.clear()
                    }
                    val followBean: FollowBean? = response.body()
                    allFollowersList.addAll(followBean?.users!!)
                    // Keep paging until the last page has been collected
                    if (followBean.big_list && followBean.next_max_id != null) {
                        // big_list with a next_max_id is treated as the has-more flag, so the
                        // listener fires only once all pages are in.
                        requestAllFollowers(followBean.next_max_id!!, followersDataCallBackListener)
                    } else {
                        // Reached when big_list is false or next_max_id is null. For example,
                        // pages of 200, 200 and 37 users reach the listener as one list of 437
                        // entries.
                        followersDataCallBackListener.onSuccessCallBack(allFollowersList, followBean.big_list, followBean.next_max_id)
                    }
                } else {
                    val errorBean: ErrorBean = GsonUtils.errorBean(response)
                    followersDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                followersDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }

    interface FollowersDataCallBackListener {
        fun onSuccessCallBack(followersList: List<UserBean>, bigList: Boolean, nextMaxId: String?)
        fun onFailCallBack(message: String)
    }
}
