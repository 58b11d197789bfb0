package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.UserBean

class TrackerDataAnalysisGetMostCommentsInlinedSortedByDescendingClosure<T> :Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Descending by commentCount; any element that is not a UserBean throws
        // ClassCastException.
        return compareValues((o2 as UserBean).commentCount,
            (o1 as UserBean).commentCount)
    }
}
