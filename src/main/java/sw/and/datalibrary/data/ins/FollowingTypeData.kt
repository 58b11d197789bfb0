/*
 * Builds the following list annotated with follower status by starting two requests at once. One
 * loads all followers through FollowersData.requestAllFollowers, the other the first following
 * page through requestFollowing. Each success sets its slot in finishFlag and calls
 * requestCallBackListener, which proceeds only once both slots hold 1. It then marks followed
 * users found among the followers and reports through onFollowingTypeDataFinishCallBack. Lists,
 * paging values and flags are object fields shared by all callers.
 */
package sw.and.datalibrary.data.ins

import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils

object FollowingTypeData {

    var mFollowingList: List<UserBean> = ArrayList()
    var allFollowersList: List<UserBean> = ArrayList()
    var mBigList = false
    var mNextMaxId: String? = ""
    // [0] set when the following list has loaded, [1] when all followers have loaded
    var finishFlag: Array<Int?> = arrayOfNulls(2)

    var requestCallBackListener: RequestCallBackListener = object : RequestCallBackListener {
        override fun onRequestSuccessCallBack(followingTypeDataCallBackListener: FollowingTypeDataCallBackListener) {
            // Whichever response arrives second triggers the merge; the first finds a flag unset
            // and returns without doing anything.
            if (finishFlag[0] == 1) {
                if (finishFlag[1] == 1) {
                    // Matching is by pk: if followers have pks 1 and 2 and the following page has
                    // 2 and 3, only pk 2 gets is_followers.
                    allFollowersList.forEach { followersList ->
                        mFollowingList.forEach { followingList ->
                            if (followersList.pk == followingList.pk) {
                                followingList.is_followers = true
                            }
                        }
                    }
                    followingTypeDataCallBackListener.onFollowingTypeDataFinishCallBack(mFollowingList, mBigList, mNextMaxId)
                }
            }
        }
    }

    fun requestFollowingType(followingTypeDataCallBackListener: FollowingTypeDataCallBackListener) {
        // A fresh array clears both flags, so the merge waits for the two new responses.
        finishFlag = arrayOfNulls(2)
        FollowersData.requestAllFollowers("", object : FollowersData.FollowersDataCallBackListener {
            override fun onSuccessCallBack(followersList: List<UserBean>, bigList: Boolean, nextMaxId: String?) {
                finishFlag[1] = 1
                allFollowersList = followersList
                requestCallBackListener.onRequestSuccessCallBack(followingTypeDataCallBackListener)
            }

            override fun onFailCallBack(message: String) {
                followingTypeDataCallBackListener.onRequestFailCallBack(message)
            }
        })
        // Starts right after the followers request without waiting, so either may finish first.
        requestFollowing("", followingTypeDataCallBackListener)
    }

    /**
     * Called alone with a next max id, it loads a further page that FollowingData appends, and the
     * merge reruns with the followers already held.
     */
    fun requestFollowing(maxId: String, followingTypeDataCallBackListener: FollowingTypeDataCallBackListener) {
        FollowingData.requestFollowing(maxId, object : FollowingData.FollowingDataCallBackListener {
            override fun onSuccessCallBack(followingList: List<UserBean>, bigList: Boolean, nextMaxId: String?) {
                mFollowingList = followingList
                mFollowingList.forEach { it.is_following = true }
                val whiteList = MMKVUtils.getWhiteList(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                whiteList.forEach {
                    mFollowingList.forEach { newIt ->
                        if (it.pk == newIt.pk) {
                            newIt.is_whitelist = true
                        }
                    }
                }
                mBigList = bigList
                mNextMaxId = nextMaxId
                finishFlag[0] = 1
                requestCallBackListener.onRequestSuccessCallBack(followingTypeDataCallBackListener)
            }

            override fun onFailCallBack(message: String) {
                followingTypeDataCallBackListener.onRequestFailCallBack(message)
            }
        })
    }

    interface FollowingTypeDataCallBackListener {
        fun onFollowingTypeDataFinishCallBack(followingList: List<UserBean>, bigList: Boolean, nextMaxId: String?)
        fun onRequestFailCallBack(message: String)
    }

    interface RequestCallBackListener {
        fun onRequestSuccessCallBack(followingTypeDataCallBackListener: FollowingTypeDataCallBackListener)
    }
}
