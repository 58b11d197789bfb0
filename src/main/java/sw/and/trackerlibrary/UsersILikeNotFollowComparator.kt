package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

/**
 * Equal likeCount values compare as 0, so a stable sort keeps those users in their existing order.
 */
class UsersILikeNotFollowComparator : Comparator<UserBean> {
    override fun compare(o1: UserBean, o2: UserBean): Int {
        // Descending by likeCount.
        return compareValues(o2.likeCount,
            o1.likeCount)
    }
}
