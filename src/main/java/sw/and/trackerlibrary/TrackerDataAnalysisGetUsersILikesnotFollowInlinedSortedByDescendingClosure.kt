package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

class TrackerDataAnalysisGetUsersILikesnotFollowInlinedSortedByDescendingClosure<T>:Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Descending by likeCount; any non-UserBean element throws ClassCastException on cast.
        return compareValues((o2 as UserBean).likeCount,
            (o1 as UserBean).likeCount)
    }
}
