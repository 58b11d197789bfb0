package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

class TrackerDataAnalysisGetMostLikedMediaInlinedSortedByDescendingClosure<T> :Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Descending by like_count because o2 is passed as the first argument.
        return compareValues((o2 as ItemBean).like_count,
            (o1 as ItemBean).like_count)
    }
}
