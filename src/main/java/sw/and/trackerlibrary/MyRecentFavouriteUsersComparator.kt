package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

/**
 * Ties compare equal, for example two users who both have likeCount 0.
 */
class MyRecentFavouriteUsersComparator : Comparator<UserBean> {
    override fun compare(o1: UserBean, o2: UserBean): Int {
        // Descending by likeCount, the same ordering as the best-friends comparator.
        return compareValues(o2.likeCount,
            o1.likeCount)
    }
}
