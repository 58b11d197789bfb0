/*
 * Fetches the accounts a user follows through InsRequest, page by page, and keeps them in two
 * lists on this singleton. requestUserFollowing is for paged loading. Each success returns the
 * list built since the last empty maxId, plus big_list and next_max_id, which the caller sends
 * back as maxId to get more. requestAllUserFollowing keeps requesting pages by itself and calls
 * back only after the last one or on the first failure. Concurrent requests write into the same
 * shared lists.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.FollowBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils

object UserFollowingData {
    /**
     * Replaced by the response list when maxId is empty and appended to for later pages, so it
     * grows with every further page.
     */
    var followingList: MutableList<UserBean> = arrayListOf()
    /**
     * Belongs to requestAllUserFollowing alone; it is emptied only at the start of a walk with an
     * empty maxId.
     */
    var allFollowingList: MutableList<UserBean> = arrayListOf()

    fun requestUserFollowing(
        maxId: String,
        userId: String,
        userFollowingDataCallBackListener: UserFollowingDataCallBackListener
    ) {
        InsRequest.requestUserFollowing(maxId, userId, object : Callback<FollowBean> {
            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                // A Throwable with no message is reported as the text "null".
                userFollowingDataCallBackListener.onFailCallBack(t.message.toString())
            }

            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    val bean = response.body()!!
                    // Starting over on an empty maxId stops a reload of the first page from
                    // repeating users already in the list.
                    if (maxId.isEmpty()) {
                        followingList = bean.users as MutableList<UserBean>
                    } else {
                        followingList.addAll(bean.users!!)
                    }
                    // Example: pages of 100, 100 and 30 accounts produce callbacks with 100, 200
                    // and 230 entries; the last carries whatever big_list and next_max_id that
                    // page returned.
                    userFollowingDataCallBackListener.onSuccessCallBack(
                        followingList,
                        bean.big_list,
                        bean.next_max_id
                    )
                } else {
                    // A missing or unparsable error body reports the HTTP status instead.
                    val bean = GsonUtils.errorBean(response)
                    userFollowingDataCallBackListener.onFailCallBack(bean.message)
                }
            }
        })
    }

    fun requestAllUserFollowing(
        maxId: String,
        userId: String,
        userFollowingDataCallBackListener: UserFollowingDataCallBackListener
    ) {
        InsRequest.requestUserFollowing(maxId, userId, object : Callback<FollowBean> {
            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                userFollowingDataCallBackListener.onFailCallBack(t.message.toString())
            }

            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    if (maxId.isEmpty()) {
                        // Later recursive calls carry a next_max_id, so they skip the clear and
                        // add to the pages already gathered.
                        allFollowingList.clear()
                    }
                    val bean = response.body()!!
                    allFollowingList.addAll(bean.users!!)
                    // Keep fetching pages until the last one, then report the whole list
                    if (bean.big_list && bean.next_max_id != null) {
                        // One request per page until big_list is false or no next_max_id comes.
                        requestAllUserFollowing(
                            bean.next_max_id!!,
                            userId,
                            userFollowingDataCallBackListener
                        )
                    } else {
                        // Single report carrying every page gathered; there is no next page at
                        // this point.
                        userFollowingDataCallBackListener.onSuccessCallBack(
                            allFollowingList,
                            bean.big_list,
                            bean.next_max_id
                        )
                    }
                } else {
                    val bean = GsonUtils.errorBean(response)
                    // Stops the walk; any pages already added remain in allFollowingList until a
                    // new walk starts with an empty maxId.
                    userFollowingDataCallBackListener.onFailCallBack(bean.message)
                }
            }
        })
    }

    interface UserFollowingDataCallBackListener {
        /**
         * followingList is the shared accumulated list itself, so a later request changes what the
         * receiver holds.
         */
        fun onSuccessCallBack(followingList: List<UserBean>, bigList: Boolean, nextMaxId: String?)
        fun onFailCallBack(message: String)
    }
}
