package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

class TrackerDataAnalysisGetMostLikersAndCommentsInlinedSortedByDescendingClosure<T>:Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Descending by commentCount+likeCount; e.g. 3+4=7 sorts ahead of 5+1=6.
        return compareValues(((o2 as UserBean).commentCount+o2.likeCount),
            (o1 as UserBean).commentCount+o1.likeCount)
    }
}
