package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

class TrackerDataAnalysisGetMostViewMediaInlinedSortedByDescendingClosure<T> :Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Descending by view_count; the o2-first argument order gives the reversal.
        return compareValues((o2 as ItemBean).view_count,
            (o1 as ItemBean).view_count)
    }
}
