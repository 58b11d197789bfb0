package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

class TrackerDataAnalysisGetMostLikesInlinedSortedByDescendingClosure<T> :Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Descending by likeCount; every element must be a UserBean or the cast fails.
        return compareValues((o2 as UserBean).likeCount,
            (o1 as UserBean).likeCount)
    }
}
