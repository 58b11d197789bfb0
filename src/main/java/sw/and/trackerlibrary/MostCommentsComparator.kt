package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

/**
 * Ties compare equal, so sortedWith leaves tied users in input order.
 */
class MostCommentsComparator : Comparator<UserBean> {
    override fun compare(o1: UserBean, o2: UserBean): Int {
        // Descending by commentCount.
        return compareValues(o2.commentCount,
            o1.commentCount)
    }
}
