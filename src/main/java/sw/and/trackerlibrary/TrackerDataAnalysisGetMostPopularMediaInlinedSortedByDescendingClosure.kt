package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.ItemBean

class TrackerDataAnalysisGetMostPopularMediaInlinedSortedByDescendingClosure<T> :Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Descending by comment_count+like_count; view_count plays no part here, unlike best post.
        return compareValues(((o2 as ItemBean).comment_count + o2.like_count),
            (o1 as ItemBean).comment_count + o1.like_count)
    }
}
