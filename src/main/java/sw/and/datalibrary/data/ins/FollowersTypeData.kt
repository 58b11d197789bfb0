/*
 * Fetches one page of followers through FollowersData and marks each user as a follower. It also
 * flags those whose pk matches the white list stored for the current user id. It then passes the
 * page through ShowManyData before reporting back. The page's list, big_list flag and next max id
 * are kept in object fields, and each later call overwrites them. A failure in either step goes
 * straight to the caller's onFailCallBack.
 */
package sw.and.datalibrary.data.ins

import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils

object FollowersTypeData {

    var mFollowersList: List<UserBean> = ArrayList()
    var mBigList = false
    var mNextMaxId: String? = ""

    fun requestFollowersType(maxId: String, followersTypeDataCallBackListener: FollowersTypeDataCallBackListener) {
        FollowersData.requestFollowers(maxId, object : FollowersData.FollowersDataCallBackListener {
            override fun onSuccessCallBack(followersList: List<UserBean>, bigList: Boolean, nextMaxId: String?) {
                mFollowersList = followersList
                mBigList = bigList
                mNextMaxId = nextMaxId
                mFollowersList.forEach { it.is_followers = true }
                // White list entries match by pk only, so an entry with no matching follower
                // changes nothing; 10 entries and 50 followers make 500 comparisons.
                val whiteList = MMKVUtils.getWhiteList(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                whiteList.forEach {
                    mFollowersList.forEach { newIt ->
                        if (it.pk == newIt.pk) {
                            newIt.is_whitelist = true
                        }
                    }
                }
                // The caller hears success only after this enriching step finishes, never directly
                // from the followers response.
                ShowManyData.requestShowMany(ShowManyData.getAllUserId(mFollowersList), mFollowersList, object : ShowManyData.ShowManyDataCallBackListener {
                    override fun onSuccessCallBack(followersList: List<UserBean>) {
                        // Passes the list returned by ShowManyData together with the paging values
                        // of this followers response.
                        followersTypeDataCallBackListener.onSuccessCallBack(followersList, bigList, nextMaxId)
                    }

                    override fun onFailCallBack(message: String) {
                        followersTypeDataCallBackListener.onFailCallBack(message)
                    }
                })
            }

            override fun onFailCallBack(message: String) {
                followersTypeDataCallBackListener.onFailCallBack(message)
            }
        })
    }

    interface FollowersTypeDataCallBackListener {
        fun onSuccessCallBack(followersList: List<UserBean>, bigList: Boolean, nextMaxId: String?)
        fun onFailCallBack(message: String)
    }
}
