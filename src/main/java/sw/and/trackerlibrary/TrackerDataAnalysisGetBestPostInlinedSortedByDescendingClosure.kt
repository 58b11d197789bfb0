package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

class TrackerDataAnalysisGetBestPostInlinedSortedByDescendingClosure<T> :Comparator<T>{
    /**
     * Descending by comments+likes+views; e.g. 2+5+10=17 sorts before 1+1+1=3.
     */
    override fun compare(o1: T, o2: T): Int =
        compareValues(((o2 as ItemBean).comment_count + o2.like_count + o2.view_count),
            (o1 as ItemBean).comment_count + o1.like_count + o1.view_count)
}
