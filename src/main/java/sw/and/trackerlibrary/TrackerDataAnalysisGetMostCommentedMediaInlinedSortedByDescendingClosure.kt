package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

class TrackerDataAnalysisGetMostCommentedMediaInlinedSortedByDescendingClosure<T> :Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Swapping o2 and o1 turns ascending compareValues into descending by comment_count.
        return compareValues((o2 as ItemBean).comment_count,
            (o1 as ItemBean).comment_count)
    }
}
