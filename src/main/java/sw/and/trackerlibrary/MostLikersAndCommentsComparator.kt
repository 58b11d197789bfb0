package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

/**
 * Both counts weigh the same: one like counts as much as one comment.
 */
class MostLikersAndCommentsComparator : Comparator<UserBean> {
    override fun compare(o1: UserBean, o2: UserBean): Int {
        // Descending by commentCount+likeCount; e.g. 3+4=7 sorts ahead of 5+1=6.
        return compareValues((o2.commentCount+o2.likeCount),
            o1.commentCount+o1.likeCount)
    }
}
