/*
 * Gathers the logged-in account's profile, followers, following, posts, likers, comments, liked
 * posts, tagged posts, stories and archived story shells by starting eight asynchronous requests,
 * each wrapping the caller's TrackerDataCallBackListener, and keeps the results in this object's
 * mutable fields. requestCallBackListener is the meeting point for those requests: each call
 * checks the ten finishFlag slots and continues only when all of them equal 1. It then derives
 * relationship lists through TrackerDataAnalysis, compares them with the snapshot stored through
 * SQLUtils, and saves counts and lists. Finally it signals onAnalysisFinishCallBack. On the first
 * run, when the stored count is zero, it records a baseline with zero change counts instead of
 * comparing.
 */
package sw.and.trackerlibrary

import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.TagsBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.ArchiveReelDayShellsData
import sw.and.datalibrary.data.ins.DetailsData
import sw.and.datalibrary.data.ins.FollowersData
import sw.and.datalibrary.data.ins.FollowingData
import sw.and.datalibrary.data.ins.LikedData
import sw.and.datalibrary.data.ins.StoryData
import sw.and.datalibrary.data.ins.UserInfoData
import sw.and.datalibrary.data.ins.UserTagsData
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.GsonUtils

/**
 * 使用该类之前，需先登录Instagram，以获取Cookie;
 * 使用该类即，自动获取当前登录用户的各项数据;
 */
object TrackerData {

    /**
     * The analysis dereferences this with !!, so it must be set before every flag reads 1, or a
     * NullPointerException is thrown inside the callback.
     */
    var userBean: UserBean? = null
    /**
     * The current followers list feeds imNotFollowingBack, notFollowingMeBack, mutualFollowers,
     * the like and ghost checks, and every new/lost follower comparison; it is saved under
     * FOLLOWERS at the end as the next run's baseline.
     */
    var nowFollowersList: MutableList<UserBean> = mutableListOf() /*当前的 关注者/粉丝（所有关注你的用户）*/
    var nowFollowingList: MutableList<UserBean> = mutableListOf() /*当前的 关注（你所有关注的用户）*/

    /**
     * The posts list is the only input to getTags and is stored under POSTS.
     */
    var mDetailsList: List<ItemBean> = ArrayList() /*所有帖子*/
    /**
     * The likers list is combined with the followers list to find users who like but do not
     * follow, and with the comments list to find ghost followers.
     */
    var mLikersList: List<UserBean> = ArrayList() /*所有点赞者*/
    var mCommentsCount: Int = 0 /*评论总数*/
    var mCommentsList: List<Comment> = ArrayList() /*所有评论者*/
    var mLikersCount: Int = 0 /*点赞总数*/
    var mLikedList: List<ItemBean> = ArrayList() /*所有点赞*/
    var mUserTagsList: List<ItemBean> = ArrayList() /*所有被提及、含有你的帖子*/
    /**
     * The story lists are only persisted, under STORY and DAYSHELLS; no count in this file is
     * derived from them.
     */
    var mStoryList: List<ItemBean> = arrayListOf() /*最新快拍，包含一部分已经删除的快拍*/
    var mDayShellsList: List<ItemBean> = arrayListOf() /*所有可见的快拍，但不包含已经删除的快拍*/
    /**
     * The slots are reset to nulls at the start of each request round. The gate needs every slot
     * to hold exactly 1, so a slot left null or holding any other value keeps the analysis and the
     * final callback from running.
     */
    var finishFlag: Array<Int?> = arrayOfNulls(10) /*各项异步请求完成标志，由于其中一项完成，而另一项没完成时，会存在分析对象为null的情况*/

    /**
     * Flags are cleared before any request is started, so flags left from an earlier round cannot
     * satisfy the gate. The requests run independently and may complete in any order.
     */
    fun requestTrackerData(trackerDataCallBackListener: TrackerDataCallBackListener) {
        finishFlag = arrayOfNulls(10)
        // The user-info request supplies userBean, whose follower, following and usertags counts
        // are written into the saved tracker counts.
        UserInfoData.requestUsersInfo(CookieUtils.getAnyCookie(CookieUtils.USER_ID), TrackerUserInfoListener(trackerDataCallBackListener))
        FollowersData.requestAllFollowers("", TrackerFollowersListener(trackerDataCallBackListener))
        FollowingData.requestAllFollowing("", TrackerFollowingListener(trackerDataCallBackListener))
        UserTagsData.requestAllUserTags("", CookieUtils.getAnyCookie(CookieUtils.USER_ID), TrackerUserTagsListener(trackerDataCallBackListener))
        DetailsData.requestAllDetails("", CookieUtils.getAnyCookie(CookieUtils.USER_ID), TrackerDetailsListener(trackerDataCallBackListener))
        LikedData.requestAllLiked("", TrackerLikedListener(trackerDataCallBackListener))
        StoryData.requestStory(CookieUtils.getAnyCookie(CookieUtils.USER_ID), TrackerStoryListener(trackerDataCallBackListener))
        ArchiveReelDayShellsData.requestArchiveReelDayShells(TrackerArchiveReelDayShellsListener(trackerDataCallBackListener))
    }

    /**
     * Invoked each time a request completes. Every call before the flags are all 1 does nothing,
     * so the analysis body runs at most once per flag reset.
     */
    val requestCallBackListener = object : RequestCallBackListener {
        override fun onRequestSuccessCallBack(trackerDataCallBackListener: TrackerDataCallBackListener) {

            // For example, if slots 0 to 8 hold 1 and slot 9 is still null, the condition is false
            // and the method returns without saving anything.
            if (finishFlag[0] == 1 && finishFlag[1] == 1 && finishFlag[2] == 1 &&
                finishFlag[3] == 1 && finishFlag[4] == 1 && finishFlag[5] == 1 &&
                finishFlag[6] == 1 && finishFlag[7] == 1 && finishFlag[8] == 1 &&
                finishFlag[9] == 1) {

                // These change lists start empty and are filled only in the else branch, so the
                // first run saves zeros for them.
                var newFollowers: List<UserBean> = mutableListOf()
                var lostFollowers: List<UserBean> = mutableListOf()
                var newFollowing: List<UserBean> = mutableListOf()
                var lostFollowing: List<UserBean> = mutableListOf()
                var newTaggedMePost: List<ItemBean> = mutableListOf()
                var lostTaggedMePost: List<ItemBean> = mutableListOf()
                var newMutualFollowers: List<UserBean> = mutableListOf()
                var lostMutualFollowers: List<UserBean> = mutableListOf()
                var allDeletedMeUsers: List<UserBean> = mutableListOf()
                var newDeletedMeUsers: List<UserBean> = mutableListOf()
                var newUserLikeMeNotFollow: List<UserBean> = mutableListOf()
                var lostUserLikeMeNotFollow: List<UserBean> = mutableListOf()
                var newGhostFollowers: List<UserBean> = mutableListOf()
                var lostGhostFollowers: List<UserBean> = mutableListOf()

                var allNewFollowers: List<UserBean> = mutableListOf()
                var allLostFollowers: List<UserBean> = mutableListOf()

                // These six values describe the current state alone and are computed on every run,
                // first or not.
                val tags: List<TagsBean> = TrackerDataAnalysis.getTags(mDetailsList.toMutableList())
                // Argument order differs between the calls: getImNotFollowingBack takes followers
                // then following, while the next two take following then followers.
                val imNotFollowingBack: List<UserBean> = TrackerDataAnalysis.getImNotFollowingBack(nowFollowersList, nowFollowingList)
                val notFollowingMeBack: List<UserBean> = TrackerDataAnalysis.getNotFollowingMeBack(nowFollowingList, nowFollowersList)
                val mutualFollowers: List<UserBean> = TrackerDataAnalysis.getMutualFollowers(nowFollowingList, nowFollowersList)
                val userLikeMeNotFollow: List<UserBean> = TrackerDataAnalysis.getUserLikeMeNotFollow(mLikersList.toMutableList(), nowFollowersList.toMutableList())
                val ghostFollowers: List<UserBean> = TrackerDataAnalysis.getGhostFollowers(mLikersList.toMutableList(), mCommentsList.toMutableList(), nowFollowersList.toMutableList())

                /*如果第一次使用本功能，则不进行分析 */
                val trackerDataCount = SQLUtils.getTrackerDataCount(SQLUtils.TRACKERCOUNT)
                // A zero stored count means there is no prior snapshot, so only absolute sizes are
                // recorded. In this branch the tagged count is mUserTagsList.size, whereas later
                // runs record userBean.usertags_count.
                if (trackerDataCount == 0) {
                    // All 23 arguments are positional ints; the order must match the else-branch
                    // call below, and swapping two silently stores a value under the wrong field.
                    SQLUtils.saveTrackerCount(
                        tags.size/*管理的当前话题数*/,
                        userBean!!.follower_count, /*当前关注者数*/
                        0, /*新的关注者*/
                        0, /*流失的关注者*/
                        imNotFollowingBack.size, /*我没有回关的用户*/
                        userBean!!.following_count, /*当前已关注数*/
                        0, /*新的已关注数*/
                        0, /*流失的已关注数*/
                        notFollowingMeBack.size, /*没有关注我的用户*/
                        mUserTagsList.size, /*当前被标记数*/
                        0, /*新的被标记数*/
                        0, /*被删除标记数*/
                        mutualFollowers.size, /*互相关注者*/
                        0,
                        0,
                        0,
                        0,
                        userLikeMeNotFollow.size, /*点赞我却没有关注我的用户*/
                        0,
                        0,
                        ghostFollowers.size,
                        0,
                        0
                    )
                } else {

                    // The previous snapshot is read before the writes at the end of this method
                    // overwrite the same keys; otherwise the "old" lists would equal the current
                    // ones.
                    val oldNowFollowersList = SQLUtils.getUserList(SQLUtils.FOLLOWERS)
                    val oldNowFollowingList = SQLUtils.getUserList(SQLUtils.FOLLOWING)
                    val oldMLikersList = SQLUtils.getUserList(SQLUtils.LIKERS)
                    val oldMCommentsList = SQLUtils.getCommentsList(SQLUtils.COMMENTS)
                    val oldMUserTagsList = SQLUtils.getPostList(SQLUtils.USERTAGS)

                    // Copying the prior state into the OLD* keys keeps it available for one more
                    // round after FOLLOWERS, FOLLOWING, LIKERS, COMMENTS and USERTAGS are replaced
                    // below.
                    SQLUtils.saveList(GsonUtils.gson.toJson(oldNowFollowersList), SQLUtils.OLDFOLLOWERS)
                    SQLUtils.saveList(GsonUtils.gson.toJson(oldNowFollowingList), SQLUtils.OLDFOLLOWING)
                    SQLUtils.saveList(GsonUtils.gson.toJson(oldMLikersList), SQLUtils.OLDLIKERS)
                    SQLUtils.saveList(GsonUtils.gson.toJson(oldMCommentsList), SQLUtils.OLDCOMMENTS)
                    SQLUtils.saveList(GsonUtils.gson.toJson(oldMUserTagsList), SQLUtils.OLDUSERTAGS)

                    // Each new/lost pair is given only current data; no previous list is passed as
                    // an argument.
                    newFollowers = TrackerDataAnalysis.getNewFollowers(nowFollowersList)
                    lostFollowers = TrackerDataAnalysis.getLostFollowers(nowFollowersList)
                    newFollowing = TrackerDataAnalysis.getNewFollowing(nowFollowingList)
                    lostFollowing = TrackerDataAnalysis.getLostFollowing(nowFollowingList)
                    newTaggedMePost = TrackerDataAnalysis.getNewTaggedMePost(mUserTagsList.toMutableList())
                    lostTaggedMePost = TrackerDataAnalysis.getLostTaggedMePost(mUserTagsList.toMutableList())
                    newMutualFollowers = TrackerDataAnalysis.getNewMutualFollowers(mutualFollowers)
                    lostMutualFollowers = TrackerDataAnalysis.getLostMutualFollowers(mutualFollowers)
                    newDeletedMeUsers = TrackerDataAnalysis.getNewDeletedMeUsers(mCommentsList.toMutableList())
                    newUserLikeMeNotFollow = TrackerDataAnalysis.getNewUserLikeMeNotFollow(userLikeMeNotFollow.toMutableList())
                    lostUserLikeMeNotFollow = TrackerDataAnalysis.getLostUserLikeMeNotFollow(userLikeMeNotFollow.toMutableList())
                    newGhostFollowers = TrackerDataAnalysis.getNewGhostFollowers(ghostFollowers)
                    lostGhostFollowers = TrackerDataAnalysis.getLostGhostFollowers(ghostFollowers)

                    /*所有变化汇总*/
                    allNewFollowers = TrackerDataAnalysis.getAllNewFollowers(nowFollowersList)
                    // The cumulative results are stored under their own ALL* keys, separate from
                    // the per-run sizes.
                    allLostFollowers = TrackerDataAnalysis.getAllLostFollowers(nowFollowersList)
                    allDeletedMeUsers = TrackerDataAnalysis.getAllDeletedMeUsers(mCommentsList.toMutableList())

                    // These lists are stored as JSON produced by the shared Gson instance, like
                    // every other list in this method.
                    SQLUtils.saveList(GsonUtils.gson.toJson(allNewFollowers), SQLUtils.ALLNEWFOLLOWERS)
                    SQLUtils.saveList(GsonUtils.gson.toJson(allLostFollowers), SQLUtils.ALLLOSTFOLLOWERS)
                    SQLUtils.saveList(GsonUtils.gson.toJson(allDeletedMeUsers), SQLUtils.ALLDELETEDMEUSERS)

                    /*保存最新计数*/
                    SQLUtils.saveTrackerCount(
                        tags.size,
                        userBean!!.follower_count,
                        newFollowers.size,
                        lostFollowers.size,
                        imNotFollowingBack.size,
                        userBean!!.following_count,
                        newFollowing.size,
                        lostFollowing.size,
                        notFollowingMeBack.size,
                        userBean!!.usertags_count, /*当前被标记数*/
                        newTaggedMePost.size,
                        lostTaggedMePost.size,
                        mutualFollowers.size,
                        newMutualFollowers.size,
                        lostMutualFollowers.size,
                        allDeletedMeUsers.size,
                        newDeletedMeUsers.size,
                        userLikeMeNotFollow.size,
                        newUserLikeMeNotFollow.size,
                        lostUserLikeMeNotFollow.size,
                        ghostFollowers.size,
                        newGhostFollowers.size,
                        lostGhostFollowers.size
                    )
                }


                // Runs in both branches, making this round's fetched data the baseline that the
                // next round reads back at the top of the else branch.
                SQLUtils.saveList(GsonUtils.gson.toJson(nowFollowersList), SQLUtils.FOLLOWERS)
                SQLUtils.saveList(GsonUtils.gson.toJson(nowFollowingList), SQLUtils.FOLLOWING)
                // The profile is stored without a list key, through its own save method.
                SQLUtils.saveUserInfo(GsonUtils.gson.toJson(userBean))
                SQLUtils.saveList(GsonUtils.gson.toJson(mDetailsList), SQLUtils.POSTS)
                SQLUtils.saveList(GsonUtils.gson.toJson(mLikersList), SQLUtils.LIKERS)
                SQLUtils.saveList(GsonUtils.gson.toJson(mCommentsList), SQLUtils.COMMENTS)
                SQLUtils.saveList(GsonUtils.gson.toJson(mLikedList), SQLUtils.LIKED)
                SQLUtils.saveList(GsonUtils.gson.toJson(mUserTagsList), SQLUtils.USERTAGS)
                SQLUtils.saveList(GsonUtils.gson.toJson(mStoryList), SQLUtils.STORY)
                SQLUtils.saveList(GsonUtils.gson.toJson(mDayShellsList), SQLUtils.DAYSHELLS)

                // Signalled only after every save above has been issued, so the caller is notified
                // after the stored data for this round has been written.
                trackerDataCallBackListener.onAnalysisFinishCallBack()
            }
        }

    }

    /**
     * 各项数据请求完成时回调，全部完成后进行分析并保存
     */
    interface RequestCallBackListener {
        /**
         * Receives the caller's listener so that the final notification reaches whoever started
         * requestTrackerData.
         */
        fun onRequestSuccessCallBack(trackerDataCallBackListener: TrackerDataCallBackListener)
    }

    /**
     * 进度回调
     */
    interface TrackerDataCallBackListener {
        /**
         * The caller implements these methods. Within this object, only onAnalysisFinishCallBack
         * is invoked directly; the listener is otherwise passed into each request wrapper.
         */
        fun onProgress(progress: Int)
        fun onUserInfoFinishCallBack(userBean: UserBean)
        fun onAnalysisFinishCallBack()
        fun onRequestFailCallBack(message: String)
    }

}
