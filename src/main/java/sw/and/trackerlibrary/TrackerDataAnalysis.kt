/*
 * Compares current follower, following, like, comment and tagged-post data with snapshots read
 * through SQLUtils, and ranks or tallies posts, tags and users for display. Users and posts are
 * matched only by pk, using nested loops. Each New/Lost pair returns current items missing from
 * the snapshot and snapshot items missing now. Each pair returns an empty list while any snapshot
 * table it checks is empty. The getAll methods add this run's new entries to the latest JSON row
 * saved for the cookie's user id, without writing back. The counting methods write likeCount and
 * commentCount onto the UserBean objects passed in.
 */
package sw.and.trackerlibrary

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.TagsBean
import sw.and.datalibrary.bean.TrackerCountBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.CommonNumberUtils
import sw.and.datalibrary.utils.CommonTimeUtils
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.GsonUtils

/**
 * Holds no fields of its own: every method works only on its arguments, SQLUtils and SQLHelper.
 * The New/Lost results are only meaningful once the SQLUtils snapshot tables hold data to compare
 * against.
 */
object TrackerDataAnalysis {

    /**
     * 求两个数据集的交集
     * @param followersList ArrayList<UserBean> 粉丝
     * @param followingList ArrayList<UserBean> 关注者
     * @return List<UserBean>
     */
    fun getMutualFollowers(followingList: List<UserBean>,
                           followersList: List<UserBean>): List<UserBean> {
        // The result keeps followingList entries in their own order. A pk that appears k times in
        // followersList adds that following entry k times. Example: following [A,B,C] and
        // followers [C,A] give [A,C].
        val mutualFollowersList = arrayListOf<UserBean>()
        for (followingt in followingList) {
            for (follower in followersList) {
                if (followingt.pk == follower.pk) {
                    mutualFollowersList.add(followingt)
                }
            }
        }
        return mutualFollowersList
    }


    /**
     * 获取新增互粉。如果之前的粉丝和关注users表里有数据
     * @param nowMutualFollowersList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getNewMutualFollowers(nowMutualFollowersList: List<UserBean>): MutableList<UserBean> {
        val newMutualFollowersList = arrayListOf<UserBean>()
        // Both old tables must hold rows. If either is empty there is nothing to compare with and
        // the result is empty, so current mutual followers are not reported as new.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0 &&
                SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWING) > 0) {
            // The old mutual set is rebuilt from the two stored lists with getMutualFollowers, so
            // it follows the same pk matching as the current set.
            val oldMutualFollowersList = getMutualFollowers(
                    SQLUtils.getUserList(SQLUtils.OLDFOLLOWING), SQLUtils
                    .getUserList(SQLUtils.OLDFOLLOWERS))
            // A current mutual follower whose pk is absent from the old set counts as new.
            // Example: old {1,2} and now {2,3} give [3].
            for (nowcomment in nowMutualFollowersList) {
                var has = false
                for (oldcomment in oldMutualFollowersList) {
                    if (nowcomment.pk == oldcomment.pk) {
                        has = true
                    }
                }
                if (!has) {
                    newMutualFollowersList.add(nowcomment)
                }
            }
        }
        return newMutualFollowersList
    }


    /**
     * 获取失去互粉
     * @param nowMutualFollowersList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getLostMutualFollowers(nowMutualFollowersList: List<UserBean>): MutableList<UserBean> {
        val lostMutualFollowersList = arrayListOf<UserBean>()
        // Uses the same guard as getNewMutualFollowers, with the comparison turned around.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0 &&
                SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWING) > 0) {
            val oldMutualFollowersList = getMutualFollowers(
                    SQLUtils.getUserList(SQLUtils.OLDFOLLOWING), SQLUtils
                    .getUserList(SQLUtils.OLDFOLLOWERS))
            // Old mutual followers whose pk no longer appears now are lost, and they are returned
            // as the stored beans. Example: old {1,2} and now {2,3} give [1].
            for (oldcomment in oldMutualFollowersList) {
                var has = false
                for (nowcomment in nowMutualFollowersList) {
                    if (nowcomment.pk == oldcomment.pk) {
                        has = true
                    }
                }
                if (!has) {
                    lostMutualFollowersList.add(oldcomment)
                }
            }
        }
        return lostMutualFollowersList
    }


    /**
     * 获取不互粉。取关注者中不在粉丝列表里的人。
     * @param followersList ArrayList<UserBean>
     * @param followingList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getNotFollowingMeBack(followingList: List<UserBean>, followersList: List<UserBean>): MutableList<UserBean> {
        val notFollowingMeBackList = arrayListOf<UserBean>()
        // Keeps followingList entries whose pk appears nowhere in followersList, in following
        // order. Duplicates in followingList stay duplicated. Example: following [A,B] and
        // followers [B] give [A].
        for (followingt in followingList) {
            var has = false
            for (follower in followersList) {
                if (follower.pk == followingt.pk) {
                    has = true
                }
            }
            if (!has) {
                notFollowingMeBackList.add(followingt)
            }
        }
        return notFollowingMeBackList
    }


    /**
     * 获取我不互粉
     * @param followersList ArrayList<UserBean>
     * @param followingList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getImNotFollowingBack(followersList: List<UserBean>, followingList: List<UserBean>): MutableList<UserBean> {
        val imNotFollowingBackList = arrayListOf<UserBean>()
        // Mirror of getNotFollowingMeBack: followers with no matching pk in followingList.
        // Example: followers [A,B,C] and following [B] give [A,C].
        for (follower in followersList) {
            var has = false
            for (followingt in followingList) {
                if (followingt.pk == follower.pk) {
                    has = true
                }
            }
            if (!has) {
                imNotFollowingBackList.add(follower)
            }
        }
        return imNotFollowingBackList
    }


    /**
     * 获取新增关注者。如果之前的关注者我的关注表里有数据
     * @param nowFollowingList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getNewFollowing(nowFollowingList: List<UserBean>): MutableList<UserBean> {
        val newFollowingList = arrayListOf<UserBean>()
        // Only the following snapshot is needed here. While it is empty, nothing is counted as
        // new.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWING) > 0) {
            //数据库是有数据
            val oldFollowingList = SQLUtils.getUserList(SQLUtils.OLDFOLLOWING)
            // Example: stored following {1,2} and now {1,3} give [3].
            for (nowFollowing in nowFollowingList) {
                var has = false
                for (oldFollowing in oldFollowingList) {
                    if (nowFollowing.pk == oldFollowing.pk) {
                        has = true
                    }
                }
                if (!has) {
                    newFollowingList.add(nowFollowing)
                }
            }
        }
        return newFollowingList
    }


    /**
     * 获取失去的关注者。如果是已存储在我的关注数据中
     * @param nowFollowingList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getLostFollowing(nowFollowingList: List<UserBean>): MutableList<UserBean> {
        val lostFollowingList = arrayListOf<UserBean>()
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWING) > 0) {
            //数据库是有数据
            val oldFollowingList = SQLUtils.getUserList(SQLUtils.OLDFOLLOWING)
            // Lost users exist only in the snapshot, so the stored beans are returned. With stored
            // {1,2} and now {1,3} the result is [2].
            for (oldFollowing in oldFollowingList) {
                var has = false
                for (nowFollowing in nowFollowingList) {
                    if (nowFollowing.pk == oldFollowing.pk) {
                        has = true
                    }
                }
                if (!has) {
                    lostFollowingList.add(oldFollowing)
                }
            }
        }
        return lostFollowingList
    }


    /**
     * 获取新增粉丝。如果之前的粉丝我的粉丝表里有数据
     * @param nowFollowersList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getNewFollowers(nowFollowersList: List<UserBean>): MutableList<UserBean> {
        val newFollowersList = arrayListOf<UserBean>()
        // Same rules as getNewFollowing, applied to the followers snapshot.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0) {
            val oldFollowersList = SQLUtils.getUserList(SQLUtils.OLDFOLLOWERS)
            for (nowFollower in nowFollowersList) {
                var has = false
                for (oldFollower in oldFollowersList) {
                    if (nowFollower.pk == oldFollower.pk) {
                        has = true
                    }
                }
                if (!has) {
                    newFollowersList.add(nowFollower)
                }
            }
        }
        return newFollowersList
    }


    /**
     * 获取失去的粉丝。如果是已存储在我的粉丝数据中
     * @param nowFollowersList ArrayList<UserBean>
     * @return List<UserBean>
     */
    fun getLostFollowers(nowFollowersList: List<UserBean>): MutableList<UserBean> {
        val lostFollowersList = arrayListOf<UserBean>()
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0) {
            val oldFollowersList = SQLUtils.getUserList(SQLUtils.OLDFOLLOWERS)
            // Same rules as getLostFollowing: stored followers whose pk is gone now are returned
            // as stored beans.
            for (oldFollower in oldFollowersList) {
                var has = false
                for (nowFollower in nowFollowersList) {
                    if (nowFollower.pk == oldFollower.pk) {
                        has = true
                    }
                }
                if (!has) {
                    lostFollowersList.add(oldFollower)
                }
            }
        }
        return lostFollowersList
    }


    /**
     * 获取历史所有新增粉丝
     * @param nowFollowersList List<UserBean>
     * @return MutableList<UserBean>
     */
    fun getAllNewFollowers(nowFollowersList: List<UserBean>): MutableList<UserBean> {
        // Computes this run's new followers against the snapshot first. That list is empty while
        // the followers snapshot is empty.
        val newFollowersList = getNewFollowers(nowFollowersList)
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        // Reads only the newest row for the cookie's user id. Rows are sorted by time, ties go to
        // the highest _id, and the limit is "1". The single column holds a JSON list of users.
        val cursor = db.query("allnewfollowers", arrayOf("allnewfollowers"), "userid=?", arrayOf(
                CookieUtils
                        .getAnyCookie(CookieUtils.USER_ID)), null, null,
                "time desc,_id desc", "1")
        var savedUsers: List<UserBean>? = null
        // With no saved row, savedUsers stays null and the result is just this run's new
        // followers.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val data = cursor.getString(0)
            // Decodes into List<UserBean> with the type from NewFollowersTypeToken. The null check
            // below also covers a decoding that gives null.
            savedUsers = GsonUtils.gson.fromJson(data, NewFollowersTypeToken().type)
        }
        // Cursor, database and helper are closed before merging, so the rest works only in memory.
        // Nothing is stored back here.
        cursor.close()
        db.close()
        sqlHelper.close()
        val allNewFollowersList = arrayListOf<UserBean>()
        // Saved users come first, in their stored order. This run's users are appended after them.
        if (savedUsers != null && !savedUsers.isEmpty()) {
            allNewFollowersList.addAll(savedUsers)
        }
        // A new follower is appended only if its pk is not already in the saved history. Example:
        // saved [1,2] and new [2,5] give [1,2,5].
        for (newFollower in newFollowersList) {
            var has = false
            for (oldFollower in allNewFollowersList) {
                if (newFollower.pk == oldFollower.pk) {
                    has = true
                }
            }
            if (!has) {
                allNewFollowersList.add(newFollower)
            }
        }
        return allNewFollowersList
    }


    /**
     * 获取历史所有失去粉丝
     * @param nowFollowersList List<UserBean>
     * @return MutableList<UserBean>
     */
    fun getAllLostFollowers(nowFollowersList: List<UserBean>): MutableList<UserBean> {
        // Same flow as getAllNewFollowers, but with this run's lost followers and the
        // alllostfollowers table.
        val lostFollowersList = getLostFollowers(nowFollowersList)
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val cursor = db.query("alllostfollowers", arrayOf("alllostfollowers"), "userid=?",
                arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID)), null, null,
                "time desc,_id desc", "1")
        var savedUsers: List<UserBean>? = null
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val data = cursor.getString(0)
            // Decodes with LostFollowersTypeToken's type. A missing row leaves savedUsers null.
            savedUsers = GsonUtils.gson.fromJson(data, LostFollowersTypeToken().type)
        }
        cursor.close()
        db.close()
        sqlHelper.close()
        val allLostFollowersList = arrayListOf<UserBean>()
        if (savedUsers != null && !savedUsers.isEmpty()) {
            allLostFollowersList.addAll(savedUsers)
        }
        // Example: saved lost [4] and this run's lost [4,6] give [4,6].
        for (lostFollower in lostFollowersList) {
            var has = false
            for (oldFollower in allLostFollowersList) {
                if (lostFollower.pk == oldFollower.pk) {
                    has = true
                }
            }
            if (!has) {
                allLostFollowersList.add(lostFollower)
            }
        }
        return allLostFollowersList
    }


    /**
     * 获取幽灵粉
     * 此处的幽灵粉丝包括：无任何互动（不赞、不评）;
     * @param likersList MutableList<UserBean>
     * @param commentsList MutableList<Comment>
     * @param followersList MutableList<UserBean>
     * @return MutableList<UserBean>
     */
    fun getGhostFollowers(likersList: MutableList<UserBean>, commentsList: MutableList<Comment>, followersList:
    MutableList<UserBean>): MutableList<UserBean> {
        val ghostFollowersList = arrayListOf<UserBean>()
        // A follower is a ghost when no liker pk and no comment author pk (comment.user.pk) equals
        // its pk. Both loops always run fully, and a match in either marks the follower. Example:
        // followers [1,2,3], likers [1] and comment authors [3] give [2]. Empty likes and comments
        // make every follower a ghost.
        for (follower in followersList) {
            var has = false
            for (liker in likersList) {
                if (liker.pk == follower.pk) {
                    has = true
                }
            }
            for (comment in commentsList) {
                if (comment.user.pk == follower.pk) {
                    has = true
                }
            }
            if (!has) {
                ghostFollowersList.add(follower)
            }
        }
        return ghostFollowersList
    }


    /**
     * 获取新增幽灵粉
     * 此处的幽灵粉丝包括：无任何互动（不赞、不评）;
     * @param nowGhostFollowersList List<UserBean>
     * @return List<UserBean>
     */
    fun getNewGhostFollowers(nowGhostFollowersList: List<UserBean>): MutableList<UserBean> {
        val newGhostFollowersList = arrayListOf<UserBean>()
        // Needs three snapshots: followers, likers and comments. If any of them is empty the
        // result is empty.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0 &&
                SQLUtils.getTrackerDataCount(SQLUtils.OLDLIKERS) > 0 &&
                SQLUtils.getTrackerDataCount(SQLUtils.OLDCOMMENTS) > 0) {
            // The old ghost set is recomputed from the stored likers, comments and followers with
            // getGhostFollowers. toMutableList only adapts the list types to that signature.
            val oldGhostFollowersList = getGhostFollowers(
                    SQLUtils.getUserList(SQLUtils.OLDLIKERS).toMutableList(), SQLUtils.getCommentsList(SQLUtils
                    .OLDCOMMENTS).toMutableList(), SQLUtils.getUserList(SQLUtils.OLDFOLLOWERS).toMutableList())
            // Current ghosts whose pk was not an old ghost are new. Example: old ghosts {2} and
            // now {2,7} give [7].
            for (nowcomment in nowGhostFollowersList) {
                var has = false
                for (oldcomment in oldGhostFollowersList) {
                    if (nowcomment.pk == oldcomment.pk) {
                        has = true
                    }
                }
                if (!has) {
                    newGhostFollowersList.add(nowcomment)
                }
            }
        }
        return newGhostFollowersList
    }


    /**
     * 获取失去的幽灵粉
     * @param nowGhostFollowersList MutableList<UserBean>
     * @return MutableList<UserBean>
     */
    fun getLostGhostFollowers(nowGhostFollowersList: List<UserBean>): MutableList<UserBean> {
        val lostGhostFollowersList = arrayListOf<UserBean>()
        // Uses the same three-snapshot guard as getNewGhostFollowers.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0 &&
                SQLUtils.getTrackerDataCount(SQLUtils.OLDLIKERS) > 0 &&
                SQLUtils.getTrackerDataCount(SQLUtils.OLDCOMMENTS) > 0) {
            val oldGhostFollowersList = getGhostFollowers(
                    SQLUtils.getUserList(SQLUtils.OLDLIKERS).toMutableList(), SQLUtils.getCommentsList(SQLUtils
                    .OLDCOMMENTS).toMutableList(), SQLUtils.getUserList(SQLUtils.OLDFOLLOWERS).toMutableList())
            // An old ghost counts as lost once its pk is absent from the current ghost list. That
            // happens when it interacted or when it is no longer among the followers given.
            for (oldcomment in oldGhostFollowersList) {
                var has = false
                for (nowcomment in nowGhostFollowersList) {
                    if (nowcomment.pk == oldcomment.pk) {
                        has = true
                    }
                }
                if (!has) {
                    lostGhostFollowersList.add(oldcomment)
                }
            }
        }
        return lostGhostFollowersList
    }

    /*********************************************///TAB-Custome/*********************************************/
    /**
     * 最佳贴文、最热图片、最赞图、最评图、最热视频的排序
     * @param detailsList MutableList<ItemBean>
     * @return MutableList<ItemBean>
     */
    fun getBestPost(detailsList: MutableList<ItemBean>): MutableList<ItemBean> {
        val bestPostList = mutableListOf<ItemBean>()
        // sortedWith returns a new list, so detailsList keeps its order. The ranking itself lies
        // in BestPostComparator.
        bestPostList.addAll(detailsList.sortedWith(BestPostComparator()))
        return bestPostList
    }

    /**
     * Same shape as getBestPost, ordered by MostPopularMediaComparator.
     */
    fun getMostPopularMedia(detailsList: MutableList<ItemBean>): MutableList<ItemBean> {
        val bestPostList = mutableListOf<ItemBean>()
        bestPostList.addAll(detailsList.sortedWith(MostPopularMediaComparator()))
        return bestPostList
    }

    /**
     * Same shape as getBestPost, ordered by MostLikedMediaComparator.
     */
    fun getMostLikedMedia(detailsList: MutableList<ItemBean>): MutableList<ItemBean> {
        val bestPostList = mutableListOf<ItemBean>()
        bestPostList.addAll(detailsList.sortedWith(MostLikedMediaComparator()))
        return bestPostList
    }

    /**
     * Same shape as getBestPost, ordered by MostCommentedMediaComparator.
     */
    fun getMostCommentedMedia(detailsList: MutableList<ItemBean>): MutableList<ItemBean> {
        val bestPostList = mutableListOf<ItemBean>()
        bestPostList.addAll(detailsList.sortedWith(MostCommentedMediaComparator()))
        return bestPostList
    }

    fun getMostViewMedia(detailsList: MutableList<ItemBean>): MutableList<ItemBean> {
        val videoList = mutableListOf<ItemBean>()
        // Only posts with media_type 2 take part, so the result can be shorter than the input.
        // Example: types [1,2,2] leave two posts to sort with MostViewMediaComparator.
        for (post in detailsList) {
            if (post.media_type == 2)
                videoList.add(post)
        }
        val bestPostList = mutableListOf<ItemBean>()
        bestPostList.addAll(videoList.sortedWith(MostViewMediaComparator()))
        return bestPostList
    }

    /**
     * 最赞 顺序：粉丝与赞列表中相同的个数。
     * @param likersList MutableList<UserBean>
     * @param followersList MutableList<UserBean>
     * @return MutableList<UserBean>
     */
    fun getMostLikes(likersList: MutableList<UserBean>, followersList: MutableList<UserBean>): MutableList<UserBean> {
        // followersListCopy holds the same UserBean objects rather than copies, so the likeCount
        // resets and increments show in the caller's followersList too.
        val followersListCopy = mutableListOf<UserBean>()

        for (follower in followersList) {
            follower.likeCount = 0
            followersListCopy.add(follower)
        }

        // Each liker entry adds 1 to every follower with the same pk, so a user present n times in
        // likersList gets likeCount n. Likers who are not followers are ignored. Example: likers
        // [1,1,2] and followers [1,3] give 1:2 and 3:0.
        for (liker in likersList) {
            for (i in followersListCopy.indices) {
                if (liker.pk == followersListCopy[i].pk) {
                    followersListCopy[i].likeCount++
                    Log.e("aaaa", followersListCopy[i].likeCount.toString())
                    Log.e("followers", followersListCopy[i].likeCount.toString())
                }
            }
        }

        val mostLikesList = mutableListOf<UserBean>()
        // Followers with zero likes stay in the result. Their place is left to
        // MostLikesComparator.
        mostLikesList.addAll(followersListCopy.sortedWith(MostLikesComparator()))

        for (mostLiker in mostLikesList) {
            Log.e("likecount", mostLiker.likeCount.toString())
        }

        return mostLikesList
    }

    fun getMostComments(commentsList: MutableList<Comment>, followersList: MutableList<UserBean>):
            MutableList<UserBean> {

        // Like getMostLikes, this list shares the caller's bean objects, so commentCount is
        // written onto followersList's users.
        val followersListCopy = mutableListOf<UserBean>()

        // commentCount starts again from 0, so repeated calls on the same beans count afresh.
        for (follower in followersList) {
            follower.commentCount = 0
            followersListCopy.add(follower)
        }

        // Matches comment.user_id against the follower pk, whereas getGhostFollowers reads
        // comment.user.pk. Example: comments by [4,4,5] and followers [4] give commentCount 2 for
        // 4.
        for (comment in commentsList) {
            for (i in followersListCopy.indices) {
                if (comment.user_id == followersListCopy[i].pk) {
                    followersListCopy[i].commentCount++
                }
            }
        }

        val mostCommentsList = mutableListOf<UserBean>()
        mostCommentsList.addAll(followersListCopy.sortedWith(MostCommentsComparator()))
        return mostCommentsList
    }

    fun getMostLikersAndComments(likersList: MutableList<UserBean>, commentsList: MutableList<Comment>, followersList:
    MutableList<UserBean>): MutableList<UserBean> {
        val followersListCopy = mutableListOf<UserBean>()

        // Both counts start again from 0, so counts from earlier calls on the same beans, such as
        // getMostComments, do not carry over.
        for (follower in followersList) {
            follower.likeCount = 0
            follower.commentCount = 0
            followersListCopy.add(follower)
        }

        // Likes are tallied into likeCount separately from comments.
        // MostLikersAndCommentsComparator decides how the two counts combine in the order.
        for (liker in likersList) {
            for (i in followersListCopy.indices) {
                if (liker.pk == followersListCopy[i].pk) {
                    followersListCopy[i].likeCount++

                }
            }
        }

        // Each comment adds 1 to commentCount of every follower whose pk equals its user_id.
        for (comment in commentsList) {
            for (i in followersListCopy.indices) {
                if (comment.user_id == followersListCopy[i].pk) {
                    followersListCopy[i].commentCount++
                }
            }
        }

        val mostLikesList = mutableListOf<UserBean>()
        mostLikesList.addAll(followersListCopy.sortedWith(MostLikersAndCommentsComparator()))
        return mostLikesList
    }

    fun getMyRecentFavourtieUsers(likedList: MutableList<ItemBean>): MutableList<UserBean> {
        var isincluded: Boolean
        val myrecentfavourtieList = mutableListOf<UserBean>()
        // Groups liked items by author pk. The first item of each author puts that item's own user
        // bean into the list with likeCount 1, and later items by the same pk increment that same
        // bean. Example: authors [7,8,7] give 7:2 and 8:1.
        for (like in likedList) {
            isincluded = false
            for (i in myrecentfavourtieList.indices) {
                if (like.user.pk == myrecentfavourtieList[i].pk) {
                    myrecentfavourtieList[i].likeCount++
                    isincluded = true
                }
            }
            if (!isincluded) {
                like.user.likeCount = 1
                myrecentfavourtieList.add(like.user)
            }
        }
        val mostLikesList = mutableListOf<UserBean>()
        mostLikesList.addAll(myrecentfavourtieList.sortedWith(MyRecentFavouriteUsersComparator()))
        return mostLikesList
    }

    /**
     * Works like getMyRecentFavourtieUsers, but an author is only added when
     * friendship_status.following is true. A null status counts as not following.
     */
    fun getMyBestFriends(likedList: MutableList<ItemBean>): MutableList<UserBean> {
        var isincluded: Boolean
        val bestfriendList = mutableListOf<UserBean>()
        for (like in likedList) {
            isincluded = false
            for (i in bestfriendList.indices) {
                if (like.user.pk == bestfriendList[i].pk) {
                    bestfriendList[i].likeCount++
                    isincluded = true
                }
            }
            if (!isincluded) {
                //检查关注状态
                if (like.user.friendship_status?.following ?: false) {
                    like.user.likeCount = 1
                    bestfriendList.add(like.user)
                }
            }
        }
        val mostLikesList = mutableListOf<UserBean>()
        mostLikesList.addAll(bestfriendList.sortedWith(MyBestFriendsComparator()))
        return mostLikesList
    }

    /**
     * Inverse of getMyBestFriends: an author is added only when following is false or the status
     * is null, and is counted from then on.
     */
    fun getUsersILikesnotFollow(likedList: MutableList<ItemBean>): MutableList<UserBean> {
        var isincluded: Boolean
        val usersILikesnotFollowList = mutableListOf<UserBean>()
        for (like in likedList) {
            isincluded = false
            for (i in usersILikesnotFollowList.indices) {
                if (like.user.pk == usersILikesnotFollowList[i].pk) {
                    usersILikesnotFollowList[i].likeCount++
                    isincluded = true
                }
            }
            if (!isincluded) {
                //检查关注状态
                if (!(like.user.friendship_status?.following ?: false)) {
                    like.user.likeCount = 1
                    usersILikesnotFollowList.add(like.user)
                }
            }
        }
        val mostLikesList = mutableListOf<UserBean>()
        mostLikesList.addAll(usersILikesnotFollowList.sortedWith(UsersILikeNotFollowComparator()))
        return mostLikesList
    }

    fun getUserLikeMeNotFollow(likersList: MutableList<UserBean>, followersList: MutableList<UserBean>):
         MutableList<UserBean> {
        var isincluded1 = false
        val userLikeMeNotFollowList = mutableListOf<UserBean>()
        // Keeps likers whose pk matches no follower. isincluded1 is reset after each liker so one
        // match does not carry over to the next liker.
        for (liker in likersList){
            for (follower in followersList){
                if (liker.pk == follower.pk){
                    isincluded1 = true
                }
            }
            if (!isincluded1){
                userLikeMeNotFollowList.add(liker)
            }
            isincluded1 = false
        }

        // 去重
        val distinctList = mutableListOf<UserBean>()
        // Keeps the first bean per pk, in liker order. Example: likers [1,2,2,3] and followers [3]
        // give [1,2].
        for (liker in userLikeMeNotFollowList) {
            var isincluded = false
            for (j in distinctList.indices) {
                if (liker.pk == distinctList[j].pk) {
                    isincluded = true
                }
            }
            if (!isincluded) {
                distinctList.add(liker)
            }
        }

        return distinctList
    }

    fun getNewUserLikeMeNotFollow(nowUserLikeMeNotFollowList: MutableList<UserBean>): MutableList<UserBean> {
        val newUserLikeMeNotFollowList = arrayListOf<UserBean>()
        // Needs both the followers and the likers snapshots. If either is empty the result is
        // empty.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0
                && SQLUtils.getTrackerDataCount(SQLUtils.OLDLIKERS) > 0) {
            // The old list is recomputed from the stored likers and followers with
            // getUserLikeMeNotFollow, so it is deduplicated the same way.
            val oldUserLikeMeNotFollowList = getUserLikeMeNotFollow(SQLUtils
                    .getUserList(SQLUtils.OLDLIKERS).toMutableList(), SQLUtils.getUserList(SQLUtils.OLDFOLLOWERS).toMutableList())
            // A current entry whose pk is not in the old list is new. Example: old [1,2] and now
            // [2,9] give [9].
            for (nowcomment in nowUserLikeMeNotFollowList) {
                var has = false
                for (oldcomment in oldUserLikeMeNotFollowList) {
                    if (nowcomment.pk == oldcomment.pk) {
                        has = true
                    }
                }
                if (!has) {
                    newUserLikeMeNotFollowList.add(nowcomment)
                }
            }
        }
        return newUserLikeMeNotFollowList
    }

    fun getLostUserLikeMeNotFollow(nowUserLikeMeNotFollowList: MutableList<UserBean>):
         MutableList<UserBean> {
        val lostUserLikeMeNotFollowList = arrayListOf<UserBean>()
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDFOLLOWERS) > 0 && SQLUtils.getTrackerDataCount(SQLUtils
                .OLDLIKERS) > 0) {
            val oldUserLikeMeNotFollowList = getUserLikeMeNotFollow(SQLUtils
                    .getUserList(SQLUtils.OLDLIKERS).toMutableList(), SQLUtils.getUserList(SQLUtils.OLDFOLLOWERS).toMutableList())
            // Old entries whose pk is missing now are returned as stored beans. Example: old [1,2]
            // and now [2,9] give [1].
            for (oldcomment in oldUserLikeMeNotFollowList) {
                var has = false
                for (nowcomment in nowUserLikeMeNotFollowList) {
                    if (nowcomment.pk == oldcomment.pk) {
                        has = true
                    }
                }
                if (!has) {
                    lostUserLikeMeNotFollowList.add(oldcomment)
                }
            }
        }
        return lostUserLikeMeNotFollowList
    }

    fun getTags(detailsList: MutableList<ItemBean>): MutableList<TagsBean> {
        var isincluded: Boolean
        val tagsList = mutableListOf<TagsBean>()
        // Collects hashtags from each caption and groups posts under the exact tag text. Posts
        // with a null caption are skipped.
        for (post in detailsList) {
            var idstart = 0
            if (post.caption != null) {

                val captiontext = post.caption!!.text
                // idstart is the first '#'. -1 means the caption has no tag, and the loop never
                // runs.
                idstart = captiontext.indexOf("#", idstart)

                //查找每个#标签
                while (idstart != -1) {
                    isincluded = false
                    val tagStart: Int
                    val tagEnd: Int
                    val tag: String
                    // A tag runs from '#' up to the next space after idstart. With no later space
                    // it takes the rest of the caption and ends the loop. Only spaces end a tag,
                    // so punctuation or newlines stay in the text. Example "hi #cat #dog": '#' at
                    // 3 and space at 7 give "#cat"; the next '#' is at 8, no space follows, and
                    // that gives "#dog".
                    if (captiontext.indexOf(" ", idstart) == -1) {
                        tagStart = captiontext.indexOf("#", idstart)
                        tag = captiontext.substring(tagStart)
                        idstart = -1
                    } else {
                        tagStart = captiontext.indexOf("#", idstart)
                        tagEnd = captiontext.indexOf(" ", idstart)
                        tag = captiontext.substring(tagStart, tagEnd)
                        // The next search starts from the space that ended this tag. If no '#'
                        // follows that space, -1 ends the loop.
                        idstart = captiontext.indexOf("#", captiontext.indexOf(" ", idstart))
                    }
                    // Tags are compared with case-sensitive String equality. The posts list is
                    // replaced by a new list with this post added, so a tag used twice in one
                    // caption adds that post twice.
                    for (i in tagsList.indices) {
                        if (tagsList[i].tag == tag) {
                            val post_list = mutableListOf<ItemBean>()
                            post_list.addAll(tagsList[i].posts)
                            post_list.add(post)
                            tagsList[i].posts = post_list
                            isincluded = true
                        }
                    }
                    // An unseen tag gets a TagsBean with this post as its only post. Tags keep
                    // their first-seen order.
                    if (!isincluded) {
                        val list = mutableListOf<ItemBean>(post)
                        val tagItem = TagsBean(tag, list)
                        tagsList.add(tagItem)
                    }
                }

            }
        }
        return tagsList
    }

    fun getNewTaggedMePost(nowTaggedMePostList: MutableList<ItemBean>): MutableList<ItemBean> {
        val newTaggedMePostList = arrayListOf<ItemBean>()
        // Compares posts by pk with the OLDUSERTAGS snapshot. If that snapshot is empty, the
        // result is empty.
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDUSERTAGS) > 0) {
            val oldTaggedMePostList = SQLUtils.getPostList(SQLUtils.OLDUSERTAGS)
            // Example: stored posts {10,11} and now {11,12} give [12].
            for (nowpost in nowTaggedMePostList) {
                var has = false
                for (oldpost in oldTaggedMePostList) {
                    if (nowpost.pk == oldpost.pk) {
                        has = true
                    }
                }
                if (!has) {
                    newTaggedMePostList.add(nowpost)
                }
            }
        }
        return newTaggedMePostList
    }

    fun getLostTaggedMePost(nowTaggedMePostList: MutableList<ItemBean>): MutableList<ItemBean> {
        val lostTaggedMePostList = arrayListOf<ItemBean>()
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDUSERTAGS) > 0) {
            val oldTaggedMePostList = SQLUtils.getPostList(SQLUtils.OLDUSERTAGS)
            // Stored tagged posts whose pk is gone now are returned. Example: stored {10,11} and
            // now {11,12} give [10].
            for (oldpost in oldTaggedMePostList) {
                var has = false
                for (nowpost in nowTaggedMePostList) {
                    if (nowpost.pk == oldpost.pk) {
                        has = true
                    }
                }
                if (!has) {
                    lostTaggedMePostList.add(oldpost)
                }
            }
        }
        return lostTaggedMePostList
    }

    fun getTotalLikes(detailsList: MutableList<ItemBean>): Int {
        var result = 0
        for (post in detailsList) {
            // Sums like_count as Int, and Kotlin Int addition wraps silently past Int.MAX_VALUE.
            result += post.like_count
        }
        return result
    }

    fun getLikesPerPost(detailsList: MutableList<ItemBean>): String {
        // An empty list returns the literal "0.0" before any division.
        if (detailsList.isEmpty()) {
            return "0.0"
        }
        // Float average, passed to CommonNumberUtils.formatFloat with 1. Example: 10 likes over 4
        // posts passes 2.5f.
        return CommonNumberUtils.formatFloat(getTotalLikes(detailsList).toFloat() / detailsList.size,1)
    }

    fun getTotalComments(detailsList: MutableList<ItemBean>): Int {
        var result = 0
        for (post in detailsList) {
            result += post.comment_count
        }
        return result
    }

    fun getCommentsPerPost(detailsList: MutableList<ItemBean>): String {
        if (detailsList.isEmpty()) {
            return "0.0"
        }
        // Same as getLikesPerPost with comment_count. Example: 7 comments over 2 posts passes
        // 3.5f.
        return CommonNumberUtils.formatFloat(getTotalComments(detailsList).toFloat() / detailsList.size,1)
    }

    fun getLikesPerPhoto(detailsList: MutableList<ItemBean>): String {
        var result = 0
        var totalcount = 0
        for (post in detailsList) {
            // Counts every post whose media_type is not 2. getLikesPerVideo and getViewsPerVideo
            // take the media_type 2 posts, so the two sides together cover all posts. Example:
            // likes 3 and 6 on two such posts pass 4.5f.
            if (post.media_type != 2) {
                result += post.like_count
                totalcount++
            }
        }
        // With no qualifying post, returns "0.0" rather than dividing, since 0f / 0 would give
        // NaN.
        if (totalcount == 0) {
            return "0.0"
        } else {
            return CommonNumberUtils.formatFloat(result.toFloat() / totalcount,1)
        }
    }

    fun getLikesPerVideo(detailsList: MutableList<ItemBean>): String {
        var result = 0
        var totalcount = 0
        for (post in detailsList) {
            // Only media_type 2 posts enter the likes average. Example: one such post with 8 likes
            // passes 8.0f.
            if (post.media_type == 2) {
                result += post.like_count
                totalcount++
            }
        }
        if (totalcount == 0) {
            return "0.0"
        } else {
            return CommonNumberUtils.formatFloat(result.toFloat() / totalcount,1)
        }
    }

    fun getViewsPerVideo(detailsList: MutableList<ItemBean>): String {
        var result = 0
        var totalcount = 0
        for (post in detailsList) {
            if (post.media_type == 2) {
                // Averages view_count over the media_type 2 posts only, with the same "0.0" result
                // when there are none.
                result += post.view_count
                totalcount++
            }
        }
        if (totalcount == 0) {
            return "0.0"
        } else {
            return CommonNumberUtils.formatFloat(result.toFloat() / totalcount,1)
        }
    }

    fun getBestStory(storyList: MutableList<ItemBean>): MutableList<ItemBean> {
        val bestPostList = mutableListOf<ItemBean>()
        // Returns a new list ordered by BestStoryComparator; storyList is left unchanged.
        bestPostList.addAll(storyList.sortedWith(BestStoryComparator()))
        return bestPostList
    }

    fun getNewDeletedMeUsers(nowCommentsList: MutableList<Comment>): MutableList<UserBean> {
        val newDeletedMeUsersList = arrayListOf<UserBean>()
        if (SQLUtils.getTrackerDataCount(SQLUtils.OLDCOMMENTS) > 0) {
            val oldCommentList = SQLUtils.getCommentsList(SQLUtils.OLDCOMMENTS)
            // For each stored comment whose pk is missing from the current comments, its author is
            // added once per user pk, in the order the stored comments are met. Example: stored c1
            // by 5, c2 by 5 and c3 by 6, with only c3 now, give [5].
            for (oldComment in oldCommentList) {
                var hasComment = false
                var hasUser = false
                for (nowComment in nowCommentsList) {
                    if (nowComment.pk == oldComment.pk) {
                        hasComment = true
                    }
                }
                if (!hasComment) {
                    for (newDeletedUser in newDeletedMeUsersList) {
                        if (oldComment.user.pk == newDeletedUser.pk) {
                            hasUser = true
                        }
                    }
                    if (!hasUser) {
                        newDeletedMeUsersList.add(oldComment.user)
                    }
                }
            }
        }
        return newDeletedMeUsersList
    }

    fun getAllDeletedMeUsers(nowCommentsList: MutableList<Comment>): MutableList<UserBean> {
        // Same flow as getAllNewFollowers, using the alldeletedmeusers table and
        // DeletedMeUsersTypeToken.
        val newDeletedMeUsersList = getNewDeletedMeUsers(nowCommentsList)
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val cursor = db.query("alldeletedmeusers", arrayOf("alldeletedmeusers"), "userid=?",
                arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID)), null, null,
                "time desc,_id desc", "1")
        var savedUsers: List<UserBean>? = null
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val data = cursor.getString(0)
            savedUsers = GsonUtils.gson.fromJson(data, DeletedMeUsersTypeToken().type)
        }
        cursor.close()
        db.close()
        sqlHelper.close()
        val allDeletedMeUsersList = arrayListOf<UserBean>()
        if (savedUsers != null && !savedUsers.isEmpty()) {
            allDeletedMeUsersList.addAll(savedUsers)
        }
        // Example: saved [5] and this run's [5,8] give [5,8].
        for (newDeletedUser in newDeletedMeUsersList) {
            var has = false
            for (oldDeletedUser in allDeletedMeUsersList) {
                if (newDeletedUser.pk == oldDeletedUser.pk) {
                    has = true
                }
            }
            if (!has) {
                allDeletedMeUsersList.add(newDeletedUser)
            }
        }
        return allDeletedMeUsersList
    }

    fun getMostUsedTag(tagsList: MutableList<TagsBean>): MutableList<TagsBean> {
        val mostUsedTagList = mutableListOf<TagsBean>()
        // Returns a new list in MostUsedTagComparator order; tagsList keeps its order.
        mostUsedTagList.addAll(tagsList.sortedWith(MostUsedTagComparator()))
        return mostUsedTagList
    }

    fun getAlphabeticTag(tagsList: MutableList<TagsBean>): MutableList<TagsBean> {
        val alphabeticTagList = mutableListOf<TagsBean>()
        // Returns a new list in AlphabeticTagComparator order; tagsList keeps its order.
        alphabeticTagList.addAll(tagsList.sortedWith(AlphabeticTagComparator()))
        return alphabeticTagList
    }
    /*********************************************///TAB-Stat/*********************************************/

    fun getTotalPostCount(detailsList: MutableList<ItemBean>): MutableList<TrackerCountBean> {
        val totalPostCountList = mutableListOf<TrackerCountBean>()
        // Groups posts by the yy_MM_dd string that CommonTimeUtils.formatTime makes from taken_at
        // with INS, and days keep first-seen order. formatTime is recomputed for each comparison.
        // Example: three posts, two on the same formatted day, give [(day1,2),(day2,1)].
        for (post in detailsList) {
            var isincluded = false
            for (i in totalPostCountList.indices) {
                if (totalPostCountList[i].date == CommonTimeUtils.formatTime(CommonTimeUtils.yy_MM_dd, post.taken_at, CommonTimeUtils.INS)) {
                    totalPostCountList[i].count = totalPostCountList[i].count + 1
                    isincluded = true
                }
            }
            if (!isincluded) {
                totalPostCountList.add(TrackerCountBean(CommonTimeUtils.formatTime(CommonTimeUtils.yy_MM_dd, post.taken_at, CommonTimeUtils.INS), 1))
            }
        }
        return totalPostCountList
    }

    fun getDayShellsCount(dayShellsList: MutableList<ItemBean>): MutableList<TrackerCountBean> {
        val dayShellsCountList = mutableListOf<TrackerCountBean>()
        for (post in dayShellsList) {
            // Does no grouping: it adds one TrackerCountBean per item, pairing its formatted
            // timestamp with media_count, so repeated days give repeated entries.
            dayShellsCountList.add(TrackerCountBean(CommonTimeUtils.formatTime(CommonTimeUtils.yy_MM_dd, post.timestamp, CommonTimeUtils.INS), post.media_count))
        }
        return dayShellsCountList
    }
}
