/*
 * Loads one follower page through UserFollowersData and passes that list, with its user ids from
 * ShowManyData.getAllUserId, to ShowManyData.requestShowMany. The list ShowManyData returns goes
 * to the caller along with the page's bigList and nextMaxId. A failure from either stage is
 * forwarded unchanged as its message. The fields keep the values of the most recent successful
 * page.
 */
package sw.and.datalibrary.data.ins

import sw.and.datalibrary.bean.UserBean

object UserFollowersTypeData {
    /**
     * Overwritten on each successful page; until the first one they hold their initial values.
     */
    var mFollowersList: List<UserBean> = arrayListOf()
    var mBigList: Boolean = false
    var mNextMaxId: String? = ""
    fun requestUserFollowersType(
        maxId: String,
        userId: String,
        userFollowersTypeDataCallBackListener: UserFollowersTypeDataCallBackListener
    ) {
        // UserFollowersData accumulates pages, so the list reaching this callback holds every page
        // since the last empty maxId, not only the new one.
        UserFollowersData.requestUserFollowers(
            maxId,
            userId,
            object : UserFollowersData.UserFollowersDataCallBackListener {
                override fun onFailCallBack(message: String) {
                    userFollowersTypeDataCallBackListener.onFailCallBack(message)
                }

                override fun onSuccessCallBack(
                    followersList: List<UserBean>,
                    bigList: Boolean,
                    nextMaxId: String?
                ) {
                    // Kept in fields as well; the inner callback reports this page's own values,
                    // which an overlapping request cannot overwrite.
                    mFollowersList = followersList
                    mBigList = bigList
                    mNextMaxId = nextMaxId
                    ShowManyData.requestShowMany(
                        ShowManyData.getAllUserId(mFollowersList),
                        mFollowersList,
                        object : ShowManyData.ShowManyDataCallBackListener {
                            override fun onSuccessCallBack(followersList: List<UserBean>) {
                                // Forwards the list given by ShowManyData, not mFollowersList,
                                // with the paging values of the page that started this step.
                                userFollowersTypeDataCallBackListener.onSuccessCallBack(
                                    followersList,
                                    bigList,
                                    nextMaxId
                                )
                            }

                            override fun onFailCallBack(message: String) {
                                userFollowersTypeDataCallBackListener.onFailCallBack(
                                    message
                                )
                            }
                        })
                }

            })
    }

    interface UserFollowersTypeDataCallBackListener {
        fun onSuccessCallBack(
            followersList: List<UserBean>,
            bigList: Boolean,
            nextMaxId: String?
        )

        fun onFailCallBack(message: String)
    }
}
