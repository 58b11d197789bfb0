/*
 * Fetches a user's followers through InsRequest one page at a time and keeps the results in two
 * lists on this singleton. requestUserFollowers serves paged loading. An empty maxId starts over
 * and any other maxId appends that page, and each success hands back the whole list so far with
 * big_list and next_max_id for the next call. requestAllUserFollowers walks every page itself and
 * reports once. Overlapping requests share the same lists, even for different users.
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

object UserFollowersData {
    /**
     * After a call with an empty maxId this is the list object from the response body itself, so
     * later pages are appended to that object.
     */
    var followersList: MutableList<UserBean> = arrayListOf()
    /**
     * Filled only by requestAllUserFollowers and cleared when a walk starts with an empty maxId.
     */
    var allFollowersList: MutableList<UserBean> = arrayListOf()
    fun requestUserFollowers(
        maxId: String,
        userId: String,
        userFollowersDataCallBackListener: UserFollowersDataCallBackListener
    ) {
        InsRequest.requestUserFollowers(maxId, userId, object : Callback<FollowBean> {
            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                // A Throwable without a message yields the text "null", because toString on a null
                // String? gives that.
                userFollowersDataCallBackListener.onFailCallBack(t.message.toString())
            }

            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    val bean: FollowBean = response.body()!!
                    // An empty maxId marks the first page, so the list is replaced rather than
                    // extended and reloading page one does not duplicate users.
                    if (maxId.isEmpty()) {
                        followersList = bean.users as MutableList<UserBean>
                    } else {
                        followersList.addAll(bean.users!!)
                    }
                    // Example: pages of 200 and 150 users give callbacks with 200 and then 350
                    // entries, and the caller passes next_max_id back as maxId for each further
                    // page.
                    userFollowersDataCallBackListener.onSuccessCallBack(
                        followersList,
                        bean.big_list,
                        bean.next_max_id
                    )
                } else {
                    // An error body that is missing or not an ErrorBean reports the HTTP status
                    // instead.
                    val bean = GsonUtils.errorBean(response)
                    userFollowersDataCallBackListener.onFailCallBack(bean.message)
                }
            }
        })
    }

    fun requestAllUserFollowers(
        maxId: String,
        userId: String,
        userFollowersDataCallBackListener: UserFollowersDataCallBackListener
    ) {
        InsRequest.requestUserFollowers(maxId, userId, object : Callback<FollowBean> {
            override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                userFollowersDataCallBackListener.onFailCallBack(t.message.toString())
            }

            override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                if (response.isSuccessful) {
                    if (maxId.isEmpty()) {
                        // Clearing only on the first call keeps what earlier recursive calls
                        // gathered, since those always pass a non-empty maxId.
                        allFollowersList.clear()
                    }
                    val bean = response.body()!!
                    allFollowersList.addAll(bean.users!!)
                    // Keep fetching pages until the last one, then report the whole list
                    if (bean.big_list && bean.next_max_id != null) {
                        // Recurses once per page until big_list is false or no next_max_id
                        // comes.
                        requestAllUserFollowers(
                            bean.next_max_id!!,
                            userId,
                            userFollowersDataCallBackListener
                        )
                    } else {
                        // Reports only once, with the accumulated list of every page; there is no
                        // next page here.
                        userFollowersDataCallBackListener.onSuccessCallBack(
                            allFollowersList,
                            bean.big_list,
                            bean.next_max_id
                        )
                    }
                } else {
                    val bean = GsonUtils.errorBean(response)
                    // A failure on any page ends the walk with no success call, and the pages
                    // already added stay in allFollowersList.
                    userFollowersDataCallBackListener.onFailCallBack(bean.message)
                }
            }
        })
    }

    interface UserFollowersDataCallBackListener {
        fun onSuccessCallBack(
            followersList: List<UserBean>,
            bigList: Boolean,
            nextMaxId: String?
        )

        fun onFailCallBack(message: String)
    }
}
