/*
 * Fetches one page of a user's following list, keeps it in shared object fields, then passes that
 * page through ShowManyData before reporting to the caller. A failure in either stage goes to the
 * caller's onFailCallBack.
 */
package sw.and.datalibrary.data.ins

import sw.and.datalibrary.bean.UserBean

object UserFollowingTypeData {

    /**
     * Holds only the latest page: each success replaces the three fields. A failure leaves the
     * previous page's values in place.
     */
    var mFollowingList: List<UserBean> = mutableListOf()
    var mBigList = false
    var mNextMaxId: String? = ""

    fun requestUserFollowingType(
        maxId: String,
        userId: String,
        followingTypeDataCallBackListener: UserFollowingTypeDataCallBackListener
    ) {
        UserFollowingData.requestUserFollowing(
            maxId,
            userId,
            object : UserFollowingData.UserFollowingDataCallBackListener {
                override fun onSuccessCallBack(
                    followingList: List<UserBean>,
                    bigList: Boolean,
                    nextMaxId: String?
                ) {
                    //正在关注列表
                    mFollowingList = followingList
                    //是否为大账号
                    mBigList = bigList
                    //下一页用户编号
                    mNextMaxId = nextMaxId
                    // This second request gets the ids from getAllUserId plus the page itself. Its
                    // resulting list, not mFollowingList, is what the caller receives.
                    ShowManyData.requestShowMany(
                        ShowManyData.getAllUserId(mFollowingList),
                        mFollowingList,
                        object : ShowManyData.ShowManyDataCallBackListener {
                            override fun onSuccessCallBack(followersList: List<UserBean>) {
                                // bigList and nextMaxId are the first response's captured
                                // parameters rather than the fields. A later request that rewrites
                                // the fields before this runs does not change them.
                                followingTypeDataCallBackListener.onSuccessCallBack(
                                    followersList,
                                    bigList,
                                    nextMaxId
                                )
                            }

                            // Both failure paths call the same method with only a message, so the
                            // caller cannot tell which stage failed.
                            override fun onFailCallBack(message: String) {
                                followingTypeDataCallBackListener.onFailCallBack(message)
                            }
                        })
                }

                override fun onFailCallBack(message: String) {
                    followingTypeDataCallBackListener.onFailCallBack(message)
                }
            })
    }


    interface UserFollowingTypeDataCallBackListener {
        fun onSuccessCallBack(followingList: List<UserBean>, bigList: Boolean, nextMaxId: String?)

        fun onFailCallBack(message: String)
    }

}
